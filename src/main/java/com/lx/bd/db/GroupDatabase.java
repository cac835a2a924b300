/*
 * Keeps group rows in the group_info table. Each call opens the database through its own helper,
 * runs one statement and closes the database again. save replaces a row by looking up its groupid,
 * deleting it and inserting it again. reset clears the table and inserts a whole list. Because the
 * helper's onCreate does not build this table, createTable has to have run before any other method
 * here.
 */
package com.lx.bd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lx.bd.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组数据库操作类
 *     
 * 项目名称：LeYouEdu   
 * 包:com.lx.bd.db
 */
public class GroupDatabase {
	
	/**
	 * Each instance owns its helper; destroy closes it.
	 */
	private final DatabaseHelper dbHelper;
	
	public GroupDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * 数据库插入一条适配数据
	 * @param data
	 */
	public void insert(GroupInfo data) {
		// The bound values follow the column list in order, e.g. getGroupid goes to the first ?,
		// so adding a column means changing both lists together.
		String sql = "insert into ";
		sql += DatabaseHelper.GROUP_TABLE_NAME;
		sql += "(groupid,groupname,grouptypeid,affiliations_count,updateversion) values(?,?,?,?,?)";
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(sql, new String[] { data.getGroupid(),data.getGroupname(), data.getGrouptypeid(),data.getAffiliations_count(),data.getUpdateversion() });
		// The database is closed after every row, so the list overload reopens it once per element
		// and commits each row on its own, outside any transaction.
		sqlite.close();
	}
	
	
	/**
	 * 数据库插入系列适配数据
	 * @param list
	 */
	public void insert(List<GroupInfo> list) {
		// Rows are inserted one at a time; if an insert throws, the rows before it stay in the
		// table.
		for(int i =0;i<list.size();i++){
			insert(list.get(i));
		}
	}
	/**
	 * 根据SQL删除数据库数据
	 * @param uid
	 */
	public void delete(String uid) {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		// The parameter is named uid, but it is matched against groupid, and every row with that
		// id is removed.
		String sql = "delete from " + DatabaseHelper.GROUP_TABLE_NAME
				+ " where groupid=?";
		sqlite.execSQL(sql, new String[] { uid });
		sqlite.close();
	}
	
	public List<GroupInfo> query() {
		// A single space makes the statement "select * from group_info ", which returns every row.
		return query(" ");
	}
	/**
	 * 根据SQL查询数据库
	 * @param where
	 * @return
	 */
	public List<GroupInfo> query(String where) {
		// where is appended as raw SQL and must begin with a space and its own keyword, e.g. "
		// where groupid= 'g1'". Nothing is bound, so callers must quote values themselves, as save
		// does.
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		ArrayList<GroupInfo> data = new ArrayList<GroupInfo>();
		Cursor cursor = sqlite.rawQuery(
				"select * from " +DatabaseHelper.GROUP_TABLE_NAME + where, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			GroupInfo userInfo = new GroupInfo();
			// Columns are read by index in create-statement order: 0 groupid through 4
			// updateversion.
			userInfo.setGroupid(cursor.getString(0));
			userInfo.setGroupname(cursor.getString(1));
			userInfo.setGrouptypeid(cursor.getString(2));
			userInfo.setAffiliations_count(cursor.getString(3));
			userInfo.setUpdateversion(cursor.getString(4));
			data.add(userInfo);
			cursor.moveToNext();
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		sqlite.close();
		return data;
	}
	/**
	 * 根据组别id，查询用户组别信息
	 * 
	 * @param grouptypeid
	 * @return
	 */
	public GroupInfo queryInfo(String grouptypeid){
		// Always returns an object, never null. With no match its fields stay unset; with several
		// matches each row overwrites the last, so the final row wins.
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		GroupInfo userInfo = new GroupInfo();
		Cursor cursor = sqlite.rawQuery("select * from "+ DatabaseHelper.GROUP_TABLE_NAME
				+ " where grouptypeid = ?", new String[] { String.valueOf(grouptypeid) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			userInfo.setGroupid(cursor.getString(0));
			userInfo.setGroupname(cursor.getString(1));
			userInfo.setGrouptypeid(cursor.getString(2));
			userInfo.setAffiliations_count(cursor.getString(3));
			userInfo.setUpdateversion(cursor.getString(4));
			cursor.moveToNext();
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		sqlite.close();
		return userInfo;
	}

	/**
	 * 根据数据集，重新插入分组信息
	 * 
	 * @param data
	 */
	public void reset(ArrayList<GroupInfo> data) {
		// A null list is ignored. All rows are deleted before the new list goes in, so the table
		// then holds exactly the list's entries.
		if (null != data) {
			SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
			sqlite.execSQL("delete from " + DatabaseHelper.GROUP_TABLE_NAME);
			insert(data);
			sqlite.close();
		}
	}

	/**
	 * 保存分组信息到本地数据库
	 * 
	 * @param data
	 */
	public void save(GroupInfo data) {
			// sqlEscapeString wraps the id in quotes, e.g. g1 becomes 'g1'. String.valueOf turns a
			// null id into the text "null". Both branches insert; an existing row is deleted first
			// so the id is not stored twice.
			List<GroupInfo> datas = query(" where groupid= "+DatabaseUtils.sqlEscapeString(String.valueOf(data.getGroupid())));
			if(datas!=null&&!datas.isEmpty()){//数据库已存在，先删除再插入
				delete(data.getGroupid());
				insert(data);
			}else{
				insert(data);
			}
	}
	
	public void destroy() {
		// Closes the helper's connection; the other methods reopen it on their next call.
		dbHelper.close();
	}
	
	/**
	 * 删除分组信息表
	 */
	public void dropTable() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL("DROP TABLE if exists "+DatabaseHelper.GROUP_TABLE_NAME);
		sqlite.close();
	}
	
	/**
	 * 创建分组信息表
	 */
	public void createTable() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		// Uses the same schema as CREATE_GROUPINFO_TABLE, so the two must be changed together; "if
		// not exists" makes calling it again harmless.
		sqlite.execSQL("create table if not exists "
                +DatabaseHelper.GROUP_TABLE_NAME
                 +"(groupid varchar(20), "
                +"groupname varchar(20), " +
                "grouptypeid varchar(20), " +
                "affiliations_count varchar(20)," +
                "updateversion varchar(20))");
		sqlite.close();
	}
}
