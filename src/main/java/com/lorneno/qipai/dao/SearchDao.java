package com.lorneno.qipai.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorneno.qipai.data.SearchRecord;

import java.util.ArrayList;

/**
 * 搜索记录 Dao（表 searchRecord：id 自增, content, time）
 */
public class SearchDao {
	private DatabaseHelper dbHelper;
	private String tableName = "searchRecord";

	public SearchDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/** 插入一条记录；id 由数据库生成 */
	public void insert(SearchRecord record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("content", record.getContent());
		values.put("time", record.getTime());
		db.insert(tableName, null, values);
		db.close();
	}

	/** 全部记录，最新的在前 */
	public ArrayList<SearchRecord> queryAll() {
		ArrayList<SearchRecord> list = new ArrayList<SearchRecord>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(tableName, new String[] { "id", "content", "time" }, null, null, null, null, "id desc");
		while (cursor.moveToNext()) {
			list.add(new SearchRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		db.close();
		return list;
	}

	public void deleteById(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(tableName, "id = ?", new String[] { String.valueOf(id) });
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(tableName, null, null);
		db.close();
	}
}
