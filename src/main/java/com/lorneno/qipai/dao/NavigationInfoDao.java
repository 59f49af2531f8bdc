/*
 * Stores navigation items, each an id and a title, in one of four tables chosen by a type string,
 * and reads them back as NavigationInfo lists. Every public method maps the type through
 * getTableByType, and unrecognised types fall back to the all-items table. insert keeps one row
 * per id by calling queryById and, on a match, deleteById before adding the row. Each of these
 * calls opens and closes its own database handle, so the nested calls never share one.
 */
package com.lorneno.qipai.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.NavigationInfo;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 导航分类 Dao，此类主要定义对导航表的数据库操作
 * 包括增加、删除、查询 导航表数据
 */
public class NavigationInfoDao {
	/** 本数据库 对Android提供的数据库操作类 助手类 */
	private DatabaseHelper dbHelper;
	public NavigationInfoDao(Context context){
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * 功能： 根据分类，向对应的导航表中插入数据（已存在相同id的行会先被删除）
	 * @param 传入的导航项
	 * @param 分类，用于确定是哪一张表
	 * @return 插入行的id，失败时为-1
	 * */
	public int insert(NavigationInfo navigationInfo,String type){
		int infoId = navigationInfo.getId();
		// Replace rather than update: inserting id 3 with title A, then id 3 with title B, leaves
		// a single row titled B.
		NavigationInfo bef = queryById(navigationInfo.getId(),type);
		if(bef != null){			
			deleteById(infoId,type);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Id", infoId);
		values.put("title", navigationInfo.getTitle());
		String table = getTableByType(type);
		int id = (int) db.insert(table, null, values);
		db.close();
		return id;
	}

	/**
	 * 功能： 从指定的表中，查询所有行，并返回一个List<NavigationInfo>
	 * @param 导航表的分类
	 * @return 一个列表，每一项均是一个一行的NavigationInfo对象
	 */
	public List<NavigationInfo> queryNavigation(String type){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		NavigationInfo typeInfo;
		List<NavigationInfo> typeInfoList=new ArrayList<NavigationInfo>();
		String table = getTableByType(type);
		// Columns are read by index, which relies on the Id, title order set in DatabaseHelper.
		Cursor cursor = db.rawQuery("select * from "+table, null);
		while (cursor.moveToNext()) {//逐行读取、打包保存
			typeInfo = new NavigationInfo();
			typeInfo.setId(cursor.getInt(0));
			typeInfo.setTitle(cursor.getString(1));
			typeInfoList.add(typeInfo);
		}
		cursor.close();
		db.close();
		return typeInfoList;
	}
	
	/***
	 * 功能： 查询该分类的所有导航项,并返回一个List<NavigationInfo>
	 * @param 导航表的分类
	 * @return 包含导航项的List列表，dbHelper为空时返回null
	 */
	public List<NavigationInfo> queryType(String type){
		if(dbHelper == null){
			return null;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		NavigationInfo typeInfo;
		List<NavigationInfo> typeList=new ArrayList<NavigationInfo>();
		String table = getTableByType(type);
		// Same table choice and row mapping as queryNavigation, so both return the same list for
		// the same type.
		Cursor cursor = db.rawQuery("select * from "+table, null);
		while (cursor.moveToNext()) {
			typeInfo = new NavigationInfo();
			typeInfo.setId(cursor.getInt(0));
			typeInfo.setTitle(cursor.getString(1));
			typeList.add(typeInfo);
		}
		cursor.close();
		db.close();
		return typeList;
	}

	
	/**
	 * 功能： 清空该表里所有的内容	
	 * @param 分类：用于区分清空那张表
	 */
	public void deleteAll(String type) {
		String table = getTableByType(type);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes every row while keeping the table.
		db.delete(table, null, null);
		db.close();
	}
	
	/**
	 * 功能：根据用户传入的type，判断应该对哪个表操作	
	 * @param 用户输入的type，用于区分
	 * @return 对应的表名
	 * */
	private String getTableByType(String type) {
		// Default table, kept when the type matches none of the three constants. That includes the
		// all case itself, which therefore also logs the unknown-type message.
		String table = "navigationInfo_all";
		if(Constants.TYPE_FLAG_TOMORROW.equals(type)){
			table = "navigationInfo_tomorrow";
		}else if(Constants.TYPE_FLAG_TODAY.equals(type)){
			table = "navigationInfo_today";
		}else if(Constants.TYPE_FLAG_FIXEDPRICE.equals(type)){
			table = "navigationInfo_fixedprice";
		}else{
			LogUtil.myD("未知的分类type");
		}
		return table;
	}
	
	/**
	 * 根据id查询该分类下的导航项
	 * @param 该分类下该导航项在数据库中的id
	 * @return 匹配的导航项，不存在时为null
	 * */
	public NavigationInfo queryById(int id,String type) {
		String userId = String.valueOf(id);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		NavigationInfo navigationInfo = null;
		String table = getTableByType(type);
		// The table name comes only from getTableByType's fixed set, and the id is passed as a
		// bound argument.
		Cursor cursor = db.rawQuery("select * from "+table+" where id = ? ", new String[] { userId });
		// If several rows share the id, the loop keeps the last one read; no rows leaves null.
		while (cursor.moveToNext()) {
			navigationInfo = new NavigationInfo();
			navigationInfo.setId(cursor.getInt(0));
			navigationInfo.setTitle(cursor.getString(1));
		}
		cursor.close();
		db.close();
		return navigationInfo;
	}

	/***
	 * 功能： 根据id删除表中的指定行
	 * @param 用户传入的id
	 * @param 用户传入的类型，用于确定是哪一张表
	 */
	public void deleteById(int id,String type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String table = getTableByType(type);
		// Removes every row with this id in the chosen table, not just the first.
		db.delete(table, "id = ?", new String[] { String.valueOf(id)});
		db.close();
	}
}
