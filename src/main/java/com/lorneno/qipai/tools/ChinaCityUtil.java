/*
 * Reads province and city names from a SQLite database that ships as the ChinaCity.db asset and is
 * copied to a qipai folder on external storage. Both readers build the same path, copy the asset
 * there if the file is missing, open it, walk a cursor, and close the cursor and database before
 * returning the names. copyDataBase deletes any existing file and writes it again, so calling it
 * directly replaces the copy. It does nothing when external storage is not mounted.
 */
package com.lorneno.qipai.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * * 描述：省市区数据读取工具类
 */
public class ChinaCityUtil {
    /**
     * Name of the asset and of the copied file; copyDataBase and both readers must build the same
     * path from it.
     */
    static String dbName = "ChinaCity.db";

    /**
     * copy city db to the storage directory
     */
    public static void copyDataBase(Context mContext) {
        String dbPath = Environment.getExternalStorageDirectory()+File.separator+
                "qipai"+File.separator+dbName;
        // Skips the copy unless external storage is mounted; the readers still go on to open the
        // path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dbFile = new File(dbPath);
            if (dbFile.exists()) {// del the exist db file
                dbFile.delete();
            }
            try {
                // mkdirs creates the qipai folder on first run; if createNewFile throws, the
                // method returns before any copying.
                dbFile.getParentFile().mkdirs();
                dbFile.createNewFile();// create a new file
            } catch (IOException e1) {
                e1.printStackTrace();
                return;
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                is = mContext.getResources().getAssets().open(dbName);
                os = new FileOutputStream(dbPath);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset; a read
                // of 0 also ends the loop.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether or not the copy succeeded, so a failed copy can
                // leave a partial file at the path.
                closeQuietly(os);
                closeQuietly(is);
            }
        }
    }

    /**
     * Logs an IOException instead of throwing it, so the second close in the finally block still
     * runs.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get all province
    */
    public static List<String> readChinaProvince(Context mContext) {
        List<String> provinceList =new ArrayList<>();
        String dbPath = Environment.getExternalStorageDirectory()+File.separator+"qipai"+File.separator+dbName;
        File dbFile = new File(dbPath);
        // The copy happens only when the file is missing, so a database already on storage is
        // reused as it is.
        if (!dbFile.exists()) {
            copyDataBase(mContext);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        StringBuffer sb = new StringBuffer();
        // Each row's name column is added to the list in the order the cursor returns it.
        Cursor cursor = db.rawQuery("select * from china_provinces_code", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            sb.append(id + ":" + name + " ");
            sb.append("\n");
            provinceList.add(name);
        }
        cursor.close();
        db.close();
        return provinceList;
    }

    /**
     * get cities by province name
    */
    public static List<String> readChinaCity(Context mContext,String provinceName) {
        List<String> chinaCityList=new ArrayList<>();
        String dbPath = Environment.getExternalStorageDirectory()+File.separator+
                "qipai"+File.separator+dbName;
        File dbFile = new File(dbPath);
        if (!dbFile.exists()) {
            copyDataBase(mContext);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        StringBuffer sb = new StringBuffer();
        // The province name is passed as a bound argument, and distinct returns each city name
        // once even when several rows share it.
        Cursor cursor = db.rawQuery("select distinct city from china_city_code where province = ?", new String[]{provinceName});
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("city"));

            chinaCityList.add(name);
        }
        cursor.close();
        db.close();

        Log.d("城市：",sb.toString());

        return chinaCityList;
    }

}
