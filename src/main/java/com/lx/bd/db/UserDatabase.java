/*
 * Keeps UserInfo rows in the user_info table, keyed in practice by uid. Each method opens the
 * database through its own helper, runs one statement and closes it. save replaces by uid through
 * query, delete and insert. update changes only the identity column. reset leaves a single row.
 * Since the helper's onCreate does not build this table, createTable must run before the other
 * calls.
 */
package com.lx.bd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lx.bd.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息数据库操作类
 *     
 * 项目名称：LeYouEdu   
 * 包:com.lx.bd.db
 */
public class UserDatabase {
	
	/**
	 * Each instance owns its helper; destroy closes it.
	 */
	private final DatabaseHelper dbHelper;
	
	
	public UserDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 数据库插入一条适配数据
	 * @param data
	 */
	public void insert(UserInfo data) {
		String sql = "insert into ";
		sql += DatabaseHelper.USER_TABLE_NAME;
		// Ten placeholders; their order matches the column list and the getter order in the bind
		// array below.
		sql += "(uid,identity,broadcast_uid,servicepeople_uid,teacher_uid,app_serverversion_id,app_serverversion_content,name,headimgurl,signdesc) values(?,?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(sql, new String[] { data.getUid(), data.getIdentity(),data.getBroadcast_uid(), data.getServicepeople_uid(),data.getTeacher_uid(),data.getApp_serverversion_id(),data.getApp_serverversion_content(),data.getName(),data.getHeadimgurl(),data.getSigndesc() });
		sqlite.close();
	}
	
	/**
	 * 根据SQL删除数据库数据
	 * @param uid
	 */
	public void delete(String uid) {
		// Deletes every row with this uid.
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.USER_TABLE_NAME
				+ " where uid=?";
		sqlite.execSQL(sql, new String[] { uid });
		sqlite.close();
	}
	
	/**
	 * 根据uid更新用户身份
	 * @param data
	 */
	public void update(UserInfo data) {
		// Only identity is written, and all rows with the given uid are changed; with no match
		// nothing happens.
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "update " + DatabaseHelper.USER_TABLE_NAME
				+ " set identity=? where uid=?";
		sqlite.execSQL(sql, new String[] { data.getIdentity(),data.getUid() });
		sqlite.close();
	}
	
	public List<UserInfo> query() {
		// The single space yields an unfiltered select of every row.
		return query(" ");
	}
	/**
	 * 根据SQL查询数据库
	 * @param where
	 * @return
	 */
	public List<UserInfo> query(String where) {
		// where is raw SQL with its own leading space and keyword, e.g. " where uid= 'u1'";
		// nothing is bound.
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		ArrayList<UserInfo> data = new ArrayList<UserInfo>();
		Cursor cursor = sqlite.rawQuery(
				"select * from " +DatabaseHelper.USER_TABLE_NAME + where, null);
		// On an empty table moveToFirst leaves the cursor past the end, so the list comes back
		// empty.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			UserInfo userInfo = new UserInfo();
			// Indexes 0 to 9 follow the create statement: uid, identity and so on up to signdesc.
			userInfo.setUid(cursor.getString(0));
			userInfo.setIdentity(cursor.getString(1));
			userInfo.setBroadcast_uid(cursor.getString(2));
			userInfo.setServicepeople_uid(cursor.getString(3));
			userInfo.setTeacher_uid(cursor.getString(4));
			userInfo.setApp_serverversion_id(cursor.getString(5));
			userInfo.setApp_serverversion_content(cursor.getString(6));
			userInfo.setName(cursor.getString(7));
			userInfo.setHeadimgurl(cursor.getString(8));
			userInfo.setSigndesc(cursor.getString(9));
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
	 * 清空数据表，重新插入用户信息
	 * 
	 * @param data
	 */
	public void reset(UserInfo data) {
		// Ignores null. Otherwise it deletes every row before inserting, so the table ends with
		// just this user.
		if (null != data) {
			SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
			sqlite.execSQL("delete from " + DatabaseHelper.USER_TABLE_NAME);
			insert(data);
			sqlite.close();
		}
	}

	/**
	 * 保存用户信息到本地数据库
	 * 
	 * @param data
	 */
	public void save(UserInfo data) {
			// The uid is quoted by sqlEscapeString, e.g. u1 becomes 'u1', and a null uid becomes
			// the text "null". An existing row is deleted before the insert, so one row per uid
			// remains.
			List<UserInfo> datas = query(" where uid= "+DatabaseUtils.sqlEscapeString(String.valueOf(data.getUid())));
			if(datas!=null&&!datas.isEmpty()){//数据库已存在，先删除再插入
				delete(data.getUid());
				insert(data);
			}else{
				insert(data);
			}
	}
	
	/**
	 * 将本地数据库中已有的该用户记录删除后重新插入
	 * 
	 * @param data
	 */
	public void saveSingle(UserInfo data) {
			// Inserts the stored row, not the argument. With duplicates for one uid, every one is
			// deleted and only the first read back is put back; with no match nothing changes.
			List<UserInfo> datas = query(" where uid= "+DatabaseUtils.sqlEscapeString(String.valueOf(data.getUid())));
			if(datas!=null&&!datas.isEmpty()){//数据库已存在，删除后插入已存的记录
				UserInfo model = datas.get(0);
				delete(data.getUid());
				insert(model);
			}
	}
	public void destroy() {
		// Closes the helper; the next call reopens the database.
		dbHelper.close();
	}
	
	/**
	 * 删除用户信息表
	 */
	public void dropTable() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		// "if exists" keeps this from failing when the table is already gone; a later createTable
		// rebuilds it empty.
		sqlite.execSQL("DROP TABLE if exists "+DatabaseHelper.USER_TABLE_NAME);
		sqlite.close();
	}
	
	/**
	 * 创建用户信息表
	 */
	public void createTable() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		// Same schema as CREATE_USERINFO_TABLE; keep the two in step, because query maps columns
		// by position.
		sqlite.execSQL("create table if not exists "
                +DatabaseHelper.USER_TABLE_NAME
                +"(uid" +
                " varchar(20), " +
                "identity varchar(20), " +
                "broadcast_uid" +
                " varchar(20), " +
                "servicepeople_uid varchar(50)," +
                "teacher_uid varchar(50)," +
                "app_serverversion_id varchar(20)," +
                "app_serverversion_content varchar(20)," +
                "name varchar(20)," +
                "headimgurl varchar(50)," +
                "signdesc varchar(50))");
		sqlite.close();
	}
}
