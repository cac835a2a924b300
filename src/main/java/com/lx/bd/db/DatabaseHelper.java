/*
 * Defines the single SQLite file that the group, student and user table classes each open through
 * their own instance of this helper. It holds the table names and their create statements. The
 * framework calls onCreate only when the file does not exist yet, and that call builds only the
 * note table. The user, student and group tables come from the createTable methods of the
 * companion classes, which issue their own create-if-not-exists statements.
 */
package com.lx.bd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库操作类，实现数据库的创建和版本更新
 *     
 * 项目名称：LeYouEdu   
 * 包:com.lx.bd.db
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**数据库名字*/
	public static final String XHL_DATABASE_NAME = "xhlBookStore";
	/**用户信息*/
	public static final String USER_TABLE_NAME = "user_info";
	/**
	 * Ten text columns in a fixed order; UserDatabase.query reads them back by position 0 to 9, so
	 * reordering columns here breaks that mapping. "if not exists" makes running it again
	 * harmless.
	 */
	public static final String CREATE_USERINFO_TABLE = "create table if not exists "
			                                    +USER_TABLE_NAME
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
			                                    "signdesc varchar(50))";
	/**好友信息*/
	public static final String STUDENT_TABLE_NAME = "student_user_info";
	/**
	 * Eight columns with groupid first and uid second; StudentInfoDatabase reads rows by position
	 * 0 to 7, so the order must stay in step with it.
	 */
	public static final String CREATE_STUDENTINFO_TABLE = "create table if not exists "
			                                    +STUDENT_TABLE_NAME
			                                     +"(groupid varchar(20),"
			                                    +"uid varchar(20), " +
			                                    "name varchar(20)," +
			                                    "mob varchar(20)," +
			                                    "company varchar(20)," +
			                                    "sign varchar(20)," +
			                                    "headimgurl varchar(50)," +
			                                    "status varchar(20))";
	
	/**组别信息*/
	public static final String GROUP_TABLE_NAME = "group_info";
	/**
	 * Five columns read back by position 0 to 4 in GroupDatabase, so their order is part of the
	 * contract.
	 */
	public static final String CREATE_GROUPINFO_TABLE = "create table if not exists "
			                                    +GROUP_TABLE_NAME
			                                     +"(groupid varchar(20), "
			                                    +"groupname varchar(20), " +
			                                    "grouptypeid varchar(20), " +
			                                    "affiliations_count varchar(20)," +
			                                    "updateversion varchar(20))";
	
	/**笔记信息*/
	public static final String NOTE_TABLE_NAME = "xhl_Notebook";
	/**
	 * Only this table gets an autoincrement _id key. Without "if not exists" it relies on running
	 * from onCreate, when the table cannot exist yet.
	 */
	public static final String CREATE_NOTE_TABLE="create table xhl_Notebook " +
    "(_id integer primary key autoincrement, iid integer, time varchar(10), date varchar(10), "+
    "content text, color integer)"; 


	/**
	 * Name and version are fixed at 1; the null factory gives default cursors. The file is opened
	 * only on the first getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, XHL_DATABASE_NAME, null, 1);
	}        

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first made, so changes here do not reach installs
		// that already have the file.
		db.execSQL(CREATE_NOTE_TABLE);//在DB为空的时候创建  
	}

	/**
	 * The constructor always passes version 1, so the framework never sees a newer version and
	 * never calls this with the current code.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
