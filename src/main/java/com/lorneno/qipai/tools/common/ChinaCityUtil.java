/*
 * Gives a province/city picker its data from two sources: a bundled province JSON text parsed on
 * demand, and a bundled SQLite database copied to external storage. The instance methods share one
 * cached JSON string and reparse it on every call. The static methods check for the database file
 * under the "qipai" folder and copy it from assets only if it is missing. Then they open it, query
 * it and close it within the same call.
 */
package com.lorneno.qipai.tools.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.json.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChinaCityUtil {

	/**
	 * Asset name handed to JsonUtils.getJson, both by the constructor and by the lazy reloads in
	 * the getters.
	 */
	final String jsonName = "province.json";
	/**
	 * Shared by all instance methods; each call parses it again rather than keeping the parsed
	 * tree.
	 */
	private String jsonData;// 文件转json字符串
	/**
	 * Used twice: as the asset name opened in copyDataBase and as the file name of the copy on
	 * external storage.
	 */
	static String dbName = "ChinaCity.db";

	public ChinaCityUtil(Context mContext) {
		this.jsonData = new JsonUtils().getJson(mContext, jsonName);
	}

	/**
	 * Expects an array of provinces, each with "name" and a "city" array, each city with "name"
	 * and an "area" array of strings. It only logs the names and returns nothing; any missing key
	 * stops the walk and the exception is printed.
	 */
	public void parseData(String result) {

		try {
			JSONArray data = new JSONArray(result);

			for (int i = 0; i < data.length(); i++) {
				// 遍历省份JSONObjec
				JSONObject provinceObj = data.getJSONObject(i);
				String provinceName = provinceObj.getString("name");
				LogUtil.myE("provinceName:" + provinceName);

				// 遍历城市数组
				JSONArray cityArr = provinceObj.getJSONArray("city");
				for (int j = 0; j < cityArr.length(); j++) {
					// 遍历城市数组中的City
					JSONObject cityObj = cityArr.getJSONObject(j);
					String cityName = cityObj.getString("name");
					LogUtil.myW("cityName:" + cityName);

					// 遍历区域数组
					JSONArray areaArr = cityObj.getJSONArray("area");
					for (int k = 0; k < areaArr.length(); k++) {
						// 遍历区域数组
						String areaName = areaArr.getString(k);
						LogUtil.myD("areaName:" + areaName);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取省级名称集合
	 * 
	 * @param mContext
	 * @return
	 */
	public List<String> getProvinceList(Context mContext) {
		List<String> provinceList = new ArrayList<String>();
		// Reloads only when the constructor's load left the cache null, so a later successful load
		// is reused by every following call.
		if (jsonData == null) {
			jsonData = new JsonUtils().getJson(mContext, jsonName);
		}
		// A parse error part-way keeps the names already added, so the caller can get a partial
		// list rather than an empty one.
		try {
			JSONArray data = new JSONArray(jsonData);

			for (int i = 0; i < data.length(); i++) {
				// 遍历省份JSONObjec
				JSONObject provinceObj = data.getJSONObject(i);
				String provinceName = provinceObj.getString("name");

				provinceList.add(provinceName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinceList;
	}

	/**
	 * 根据传上来的省份名称获取该省份下的城市列表
	 * 
	 * @param mContext
	 * @param provinceName
	 * @return
	 */
	public List<String> getCityListByProvince(Context mContext, String provinceName) {

		// Returns an empty list when no province matches. A null provinceName throws
		// NullPointerException at the equals call, which the catch below absorbs, also giving an
		// empty list.
		List<String> cityList = new ArrayList<String>();
		if (jsonData == null) {
			jsonData = new JsonUtils().getJson(mContext, jsonName);
		}
		try {
			JSONArray data = new JSONArray(jsonData);
			// The scan does not stop at the first match, so a province name that appears twice
			// contributes its cities twice.
			for (int i = 0; i < data.length(); i++) {
				// 遍历省份字符串
				JSONObject provinceObj = data.getJSONObject(i);
				String provinceNameInData = provinceObj.getString("name");
				if (provinceName.equals(provinceNameInData)) {
					JSONArray cityArr = provinceObj.getJSONArray("city");
					for (int j = 0; j < cityArr.length(); j++) {
						JSONObject cityObj = cityArr.getJSONObject(j);
						String cityName = cityObj.getString("name");
						// A city named like its province is replaced by its areas. For example,
						// province P with cities [P(areas a, b), Q] yields [a, b, Q].
						if (provinceName.equals(cityName)) {
							JSONArray areaArr = cityObj.getJSONArray("area");
							for (int k = 0; k < areaArr.length(); k++) {
								// 遍历区域数组
								String areaName = areaArr.getString(k);
								cityList.add(areaName);
							}
						} else {
							cityList.add(cityName);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cityList;
	}

	/**
	 * 拷贝数据库到指定目录
	 * 
	 * @param mContext
	 * @return
	 */
	private static boolean copyDataBase(Context mContext) {
		// Gives true only after the whole asset has been written. It gives false if storage is not
		// mounted, the file cannot be created, or a read or write fails.
		String destPath = Environment.getExternalStorageDirectory() + File.separator + "qipai" + File.separator + dbName;
		boolean bResult = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(destPath);
			// Removing the old file first means a rerun always starts from an empty file rather
			// than appending.
			if (dir.exists())
				dir.delete();

			try {
				dir.getParentFile().mkdirs();
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			InputStream is = null;
			OutputStream os = null;
			try {
				is = mContext.getResources().getAssets().open(dbName);
				os = new FileOutputStream(destPath);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
				os.close();
				is.close();
				bResult = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The finally block closes whichever stream is still open when an IOException
				// skipped the closes above.
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return bResult;
	}

	/**
	 * 获取查询后的结果
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<String> readChinaProvince(Context mContext) {
		// Returns an empty list after a toast when the copy fails. An existing file is queried as
		// is and is never recopied.
		List<String> provinceList = new ArrayList<String>();
		// 先判断手机上面有没有地区信息
		String destPath = Environment.getExternalStorageDirectory() + File.separator + "qipai" + File.separator
				+ dbName;
		File dbFile = new File(destPath);
		if (!dbFile.exists()) {
			// 拷贝数据库文件到手机的指定文件夹中
			if (copyDataBase(mContext)) {
				// 查询数据库并返回省级代码
				provinceList = getProvinceList(destPath);
			} else {
				// 复制失败，获取省级代码失败。
				MyAndroidUtils.showShortToast(mContext, "获取省份信息失败");
			}
		} else {
			// 查询数据库并返回省级代码
			provinceList = getProvinceList(destPath);
		}
		return provinceList;
	}

	/**
	 * 查询本地数据库，获取省级信息列表
	 * 
	 * @param filePath
	 *            手机上面缓存的SqllitDatabase的路径
	 * @return
	 */
	private static List<String> getProvinceList(String filePath) {
		// Query errors are not caught here, so they reach the caller. The cursor and database are
		// still closed first.
		List<String> provinceList = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE);
		StringBuffer sb = new StringBuffer();
		Cursor cursor = null;
		try {
			// Adds every row's "name" value in cursor order, with no DISTINCT and no ORDER BY.
			cursor = db.rawQuery("select * from china_provinces_code", null);
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				sb.append(id + ":" + name + " \n");

				provinceList.add(name);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return provinceList;
	}

	/**
	 * 查询城市信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static List<String> readChinaCity(Context mContext, String provinceName) {
		// Mirrors readChinaProvince but queries cities for one province. On copy failure it shows
		// a toast and returns an empty list.
		List<String> chinaCityList = new ArrayList<String>();
		// 先判断手机上面有没有地区信息
		String destPath = Environment.getExternalStorageDirectory() + File.separator + "qipai" + File.separator
				+ dbName;
		File dbFile = new File(destPath);
		if (!dbFile.exists()) {
			// 拷贝数据库文件到手机的指定文件夹中
			if (copyDataBase(mContext)) {
				chinaCityList = getCityList(destPath, provinceName);
			} else {
				// 复制失败，获取城市信息失败。
				MyAndroidUtils.showShortToast(mContext, "获取城市信息失败");
			}
		} else {
			// 查询数据库并返回城市列表
			chinaCityList = getCityList(destPath, provinceName);
		}
		return chinaCityList;
	}

	private static List<String> getCityList(String filePath, String provinceName) {
		List<String> chinaCityList = new ArrayList<String>();
		// The province is bound through the ? argument, so the name is never spliced into the SQL
		// text; DISTINCT removes repeated city names.
		String sql = "select distinct city from china_city_code where province = ?";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE);
		StringBuffer sb = new StringBuffer();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[] { provinceName });
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("city"));
				chinaCityList.add(name);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		Log.d("城市：", sb.toString());
		return chinaCityList;
	}

}
