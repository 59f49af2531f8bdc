/*
 * Keeps user rows of Id, userTel and userPwd in the SQLite table userInfo, reached through
 * DatabaseHelper. Every method opens the writable database, runs one operation and closes it, so
 * no connection lasts beyond a call. insert first deletes any row with the same Id, so inserting a
 * user again replaces the row instead of adding a second one.
 */
package com.lorneno.qipai.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorneno.qipai.data.UserInfo;

public class UserInfoDao {
    private DatabaseHelper dbHelper;
    public UserInfoDao(Context context){
        dbHelper = new DatabaseHelper(context);
    }
    //插入用户信息
    public int insert(UserInfo userInfo){
        /**
         * 判断要插入的用户信息是否存在
         */
        UserInfo bef = queryById(userInfo.getId());
        if(bef!=null){
            deleteById(userInfo.getId());
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        //将userInfo的属性依次加入values中
        values.put("Id",userInfo.getId());
        values.put("userTel",userInfo.getUserTel());
        values.put("userPwd",userInfo.getUserPwd());
        // SQLiteDatabase.insert returns the new row ID, or -1 on failure, and the value is
        // narrowed to int here.
        int result = (int)db.insert("userInfo",null,values);
        db.close();
        return result;
    }
    //通过ID查询用户信息
    public UserInfo queryById(int id){
        String userId = String.valueOf(id);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        UserInfo userInfo = new UserInfo();
        // The Id is bound as a parameter; the columns are then read by position, so select * must
        // return Id, userTel and userPwd in that order.
        Cursor cursor = db.rawQuery("select * from userInfo where Id = ?",new String[]{userId});
        // With no match, the returned object keeps its default field values; with several matches,
        // the last row read wins.
        while(cursor.moveToNext()){
            userInfo.setId(cursor.getInt(0)); userInfo.setUserTel(cursor.getString(1));
            userInfo.setUserPwd(cursor.getString(2));
        }
        cursor.close();
        db.close();
        return userInfo;
    }

    public void selectById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql_query="select * from userInfo where Id = "+id;
        db.execSQL(sql_query);
        db.close();
    }
    //删除所有用户信息
    public void deleteAll(){ SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete("userInfo",null,null);
        db.close();
    }
    //根据ID删除用户信息
    public void deleteById(int id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLite compares column names without case, so "id" matches the Id column.
        db.delete("userInfo","id = ?",new String[]{String.valueOf(id)});
        db.close();
    }

}
