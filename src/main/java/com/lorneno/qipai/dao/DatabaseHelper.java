/*
 * Defines the schema of the local qipai.db SQLite file. onCreate builds a user table, four
 * navigation tables with the same columns, a search-history table and a friend_image table.
 * onUpgrade drops all of them and calls onCreate again. SQLiteOpenHelper picks which method runs
 * by comparing the version stored in the file with VERSION when a DAO first opens the database.
 */
package com.lorneno.qipai.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Schema version kept in the file. Raising it makes the framework call onUpgrade on an
	 * existing install, and onUpgrade empties every table below.
	 */
	private static final int VERSION = 4;

	public DatabaseHelper(Context context) {
		// Each DAO builds its own helper with this same file name, so they all read and write one
		// database.
		super(context, "qipai.db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
//		创建表
		String sql_table_userInfo = "create table if not exists userInfo(Id int,"
				+ "userTel varchar(20),userPwd varchar(200),Uright int default(0),"
				+ "nickName nvarchar(50), relName nvarchar(30), linkTel varchar(20),"
				+ " paipinCate nvarchar(50), paipinpic varchar(200), cardId varchar(30),"
				+ " cardPic varchar(50), cardIdisPass int default(0), userEMail varchar(50),"
				+ " sex int default(0), userPhoto varchar(200), shopName nvarchar(50),"
				+ " alipaynum varchar(100), shopQQ varchar(20), shopWeiXin varchar(50), "
				+ "shopTel varchar(20), shopAddress nvarchar(200), isshop int default(0), safetyLeave int default(0) "
				+ ")";
		
		// The four navigation tables share the Id, title column order, and NavigationInfoDao reads
		// rows by column position 0 and 1.
		String sql_table_navigationInfo1 = "create table if not exists navigationInfo_all(Id int,title varchar(20))";
		String sql_table_navigationInfo2 = "create table if not exists navigationInfo_today(Id int,title varchar(20))";
		String sql_table_navigationInfo3 = "create table if not exists navigationInfo_tomorrow(Id int,title varchar(20))";
		String sql_table_navigationInfo4 = "create table if not exists navigationInfo_fixedprice(Id int,title varchar(20))";
		// Only searchRecord and friend_image get an autoincrement key; the other tables have no
		// primary key, so repeated Id values are accepted unless callers delete first.
		String sql_table_search = "create table if not exists searchRecord(id integer PRIMARY KEY AUTOINCREMENT,content varchar(20),time varchar(20))";
		String sql_table_friend_image = "create table if not exists friend_image(id integer PRIMARY KEY AUTOINCREMENT, fId int,typeId int,imageUrl varchar(20))";

//		执行语句
		db.execSQL(sql_table_userInfo);

		db.execSQL(sql_table_navigationInfo1);
		db.execSQL(sql_table_navigationInfo2);
		db.execSQL(sql_table_navigationInfo3);
		db.execSQL(sql_table_navigationInfo4);
		db.execSQL(sql_table_search);
		db.execSQL(sql_table_friend_image);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table created in onCreate is dropped, so all cached rows are lost on any version
		// change.
		String sql_drop_table_userInfo = "drop table if exists userInfo";
		String sql_drop_table_navigationInfo1 = "drop table if exists navigationInfo_all";
		String sql_drop_table_navigationInfo2 = "drop table if exists navigationInfo_today";
		String sql_drop_table_navigationInfo3 = "drop table if exists navigationInfo_tomorrow";
		String sql_drop_table_navigationInfo4 = "drop table if exists navigationInfo_fixedprice";
		String sql_drop_search = "drop table if exists searchRecord";
		String sql_drop_image = "drop table if exists friend_image";
		
		db.execSQL(sql_drop_table_userInfo);
		db.execSQL(sql_drop_table_navigationInfo1);
		db.execSQL(sql_drop_table_navigationInfo2);
		db.execSQL(sql_drop_table_navigationInfo3);
		db.execSQL(sql_drop_table_navigationInfo4);
		db.execSQL(sql_drop_search);
		db.execSQL(sql_drop_image);
		// The drops must come first, because onCreate uses "if not exists" and would otherwise
		// leave an old table with its old columns in place.
		onCreate(db);
	}

}
