/*
 * Stores rows in the student_user_info table, keyed in practice by uid. Each call opens the
 * database through its own helper, runs its statement and closes it. The two save overloads
 * replace by uid: the single form checks with query, the list form with queryExport, then each
 * deletes and inserts. reset empties the table and leaves one row. Since the helper's onCreate
 * does not build this table, createTable has to come before the rest.
 */
package com.lx.bd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lx.bd.entity.StudentInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息数据库操作类
 *     
 * 项目名称：LeYouEdu   
 * 包:com.lx.bd.db
 */
public class StudentInfoDatabase {
	
	/**
	 * Each instance owns its helper; destroy closes it.
	 */
	private final DatabaseHelper dbHelper;
	
	public StudentInfoDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 数据库插入一条适配数据
	 * @param data
	 */
	public void insert(StudentInfoModel data) {
		// The eight bound values follow the column list in order, groupid first and status last.
		String sql = "insert into ";
		sql += DatabaseHelper.STUDENT_TABLE_NAME;
		sql += "(groupid,uid,name,mob,company,sign,headimgurl,status) values(?,?,?,?,?,?,?,?)";
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(sql, new String[] {data.getGroupid(), data.getUid(),data.getName(), data.getMob(),data.getCompany(),data.getSign(),data.getHeadimgurl(),data.getStatus()});
		// Closing after each row means every insert commits alone.
		sqlite.close();
	}
	
	/**
	 * 根据SQL删除数据库数据
	 * @param uid
	 */
	public void delete(String uid) {
		// Removes every row with this uid, including duplicates.
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.STUDENT_TABLE_NAME
				+ " where uid=?";
		sqlite.execSQL(sql, new String[] { uid });
		sqlite.close();
	}
	
	public List<StudentInfoModel> query() {
		// The space gives a statement without a filter, so every row comes back.
		return query(" ");
	}
	/**
	 * 根据SQL查询数据库
	 * @param where
	 * @return
	 */
	public List<StudentInfoModel> query(String where) {
		// where is appended unparsed and needs a leading space and its own keyword, e.g. " where
		// uid= 'u1'"; values are not bound.
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		ArrayList<StudentInfoModel> data = new ArrayList<StudentInfoModel>();
		Cursor cursor = sqlite.rawQuery(
				"select * from " +DatabaseHelper.STUDENT_TABLE_NAME + where, null);
		// With no rows, moveToFirst leaves the cursor after the end, so the loop never runs and
		// the list is empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			StudentInfoModel userInfo = new StudentInfoModel();
			// Reads by index in create order: 0 groupid, 1 uid, through 7 status.
			userInfo.setGroupid(cursor.getString(0));
			userInfo.setUid(cursor.getString(1));
			userInfo.setName(cursor.getString(2));
			userInfo.setMob(cursor.getString(3));
			userInfo.setCompany(cursor.getString(4));
			userInfo.setSign(cursor.getString(5));
			userInfo.setHeadimgurl(cursor.getString(6));
			userInfo.setStatus(cursor.getString(7));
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
	 * 根据uid，查询用户信息
	 * 
	 * @param uid
	 * @return
	 */
	public StudentInfoModel queryExport(String uid){
		// Returns null when no row matches uid. If several match, a new object is built for each
		// and only the last is kept.
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
			StudentInfoModel userInfo = null;
			Cursor cursor = sqlite.rawQuery("select * from "+ DatabaseHelper.STUDENT_TABLE_NAME
					+ " where uid= ?", new String[] { String.valueOf(uid) });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				userInfo = new StudentInfoModel();
				userInfo.setGroupid(cursor.getString(0));
				userInfo.setUid(cursor.getString(1));
				userInfo.setName(cursor.getString(2));
				userInfo.setMob(cursor.getString(3));
				userInfo.setCompany(cursor.getString(4));
				userInfo.setSign(cursor.getString(5));
				userInfo.setHeadimgurl(cursor.getString(6));
				userInfo.setStatus(cursor.getString(7));
				cursor.moveToNext();
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
			sqlite.close();
			return userInfo;
	}

	/**
	 * 清空数据表，重新插入用户信息
	 * 
	 * @param data
	 */
	public void reset(StudentInfoModel data) {
		// A null argument leaves the table untouched; otherwise every row is deleted and only the
		// given one remains.
		if (null != data) {
			SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
			sqlite.execSQL("delete from " + DatabaseHelper.STUDENT_TABLE_NAME);
			insert(data);
			sqlite.close();
		}
	}

	/**
	 * 保存用户信息到本地数据库
	 * 
	 * @param data
	 */
	public void save(StudentInfoModel data) {
			// sqlEscapeString quotes the uid, e.g. u1 becomes 'u1', and a null uid becomes the
			// text "null". Delete-then-insert keeps one row per uid.
			List<StudentInfoModel> datas = query(" where uid= "+DatabaseUtils.sqlEscapeString(String.valueOf(data.getUid())));
			if(datas!=null&&!datas.isEmpty()){//数据库已存在，先删除再插入
				delete(data.getUid());
				insert(data);
			}else{
				insert(data);
			}
	}
	/**
	 * 保存用户信息到本地数据库
	 * 
	 * @param data
	 */
	public void save(ArrayList<StudentInfoModel> data) {
		// Null entries are skipped. For each other entry, queryExport decides whether a row with
		// that uid exists and must be deleted first; the entry is inserted either way.
		for(int i=0;i<data.size();i++){
			if(data.get(i)==null){
				continue;
			}
			StudentInfoModel exportInfo = queryExport(data.get(i).getUid());
			if(exportInfo!=null){
				delete(exportInfo.getUid());
				insert(data.get(i));
			}else{
				insert(data.get(i));
			}
		}
	}
	
	public void destroy() {
		// Closes the shared connection; later calls reopen it.
		dbHelper.close();
	}
	
	/**
	 * 删除用户信息表
	 */
	public void dropTable() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL("DROP TABLE if exists "+DatabaseHelper.STUDENT_TABLE_NAME);
		sqlite.close();
	}
	
	/**
	 * 创建用户信息表
	 */
	public void createTable() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		// Must match CREATE_STUDENTINFO_TABLE column for column, because query reads by position.
		sqlite.execSQL("create table if not exists "
                +DatabaseHelper.STUDENT_TABLE_NAME
                 +"(groupid varchar(20),"
                +"uid varchar(20), " +
                "name varchar(20)," +
                "mob varchar(20)," +
                "company varchar(20)," +
                "sign varchar(20)," +
                "headimgurl varchar(50)," +
                "status varchar(20))");
		sqlite.close();
	}
}
