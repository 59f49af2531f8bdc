/*
 * Caches image URLs in the friend_image table, keyed by an owner id and a type code such as
 * IMAGE_CACHE_FRIEND or IMAGE_CACHE_PAIPIN. Each method opens the database, runs one statement and
 * closes it, so calls can come in any order.
 */
package com.lorneno.qipai.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorneno.qipai.data.SysPicInfo;

import java.util.ArrayList;

public class FriendImageDao {
	
	/**
	 * Type codes stored in typeId; reads and deletes match on the same id and type pair used at
	 * insert.
	 */
	public static int IMAGE_CACHE_FRIEND = 1,IMAGE_CACHE_PAIPIN=2;
	private DatabaseHelper dbHelper;
	private String tableName = "friend_image";
	public FriendImageDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
	
	public int insert( int id,int typeId,String imageUrl){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// SQLite matches column names without regard to case, so this key fills the fId column.
		values.put("fID", id);
		values.put("typeId", typeId);
		values.put("imageUrl", imageUrl);
		// SQLite returns the new row id, or -1 on failure, and it is narrowed to int here.
		int insertRow = (int) db.insert(tableName, null, values);
		db.close();
		return insertRow;
	}
	
	public ArrayList<SysPicInfo> getLocalImage(int id,int typeId){
		ArrayList<SysPicInfo> images = new ArrayList<SysPicInfo>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The distinct flag with all columns compares whole rows, including the autoincrement id,
		// so a URL inserted twice comes back twice. No match gives an empty list.
		Cursor cursor = db.query(true, tableName, null, "fId=? and typeId=?", 
				new String[] { String.valueOf(id),String.valueOf(typeId)}, null, null, null, null);
		while(cursor.moveToNext()){
			String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
			images.add(new SysPicInfo(imageUrl));
		}
		cursor.close();
		db.close();
		return images;
	}
	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(tableName, null, null);
		db.close();
	}
	public void deleteById(int id, int typeId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(tableName, "fId = ? and typeId=?", new String[] { String.valueOf(id),String.valueOf(typeId) });
		db.close();
	}
}
