/*
 * Provides JSON helpers built on the org.json API. One reads an asset file into a single string,
 * and three pull a named string, array or object out of a JSON text. The last fills a bean by
 * reflection, matching each JSON key to a field and that field's setter. Each static getter parses
 * the whole text again on every call.
 */
package com.lorneno.qipai.tools.json;

import android.content.Context;
import android.content.res.AssetManager;

import com.lorneno.qipai.tools.common.StringTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 读取本地json文件，返回json字符串
	 * @param context
	 * @return
	 */
	public String getJson(Context context, String fileName) {
		// Lines are appended with nothing between them, so the line breaks of the file are dropped
		// from the result.
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bf = null;
		try {
			AssetManager assetManager = context.getAssets();
			// No charset is given, so the platform default charset decodes the asset bytes.
			bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader is closed on every path, including after a read error; a failure while
			// closing is only printed.
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// After an IOException this holds whatever was read before it, or an empty string if the
		// file could not be opened.
		return stringBuilder.toString();
	}

	/**
	 * 从json数据中得到name属性值
	 * @param json
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static String getString(String json, String name)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		// org.json's getString throws JSONException when the key is absent.
		return jsonObject.getString(name);
	}

	/**
	 * 从json数据中得到name属性的JSONArray
	 * @param json
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray getJSONArray(String json, String name)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		return jsonObject.getJSONArray(name);
	}

	/**
	 * 从json数据中得到name属性的JSONObject
	 * @param json
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject getJSONObject(String json, String name)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		return jsonObject.getJSONObject(name);
	}

	/**
	 * 根据反射，把json字符串，转换为对象
	 * @param jsonObj ，由json数据转换而来的 jsonobject 对象
	 * @param cls
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws JSONException
	 * @throws InvocationTargetException
	 */
	public static <T> T getJsonObjectByReflect(JSONObject jsonObj,
			Class<T> cls) throws IllegalAccessException,
			InstantiationException, JSONException, InvocationTargetException {
		T instance = null;
		// A null object gives null at once, without creating an instance.
		if(jsonObj == null){
			return instance;
		}
		// newInstance needs an accessible no-argument constructor on cls.
		instance = cls.newInstance();
		Class<?> c2 = instance.getClass();
		// getDeclaredFields and getDeclaredMethods see only members declared on the class itself,
		// not inherited ones.
		Field[] fields = c2.getDeclaredFields();
		Method[] methods = c2.getDeclaredMethods();
		Iterator iterator = jsonObj.keys();

		String property = null;
		String key = null;
		Object value = null;
		while(iterator.hasNext()){
			key = iterator.next().toString();
			for(Field field:fields) {
				String name = field.getName();
				// Keys match field names ignoring case, so the key "AddTime" selects a field named
				// addTime.
				if(name.equalsIgnoreCase(key)){
					property = field.getType().getSimpleName();
				}else{
					continue;
				}
				for(Method method:methods){
					// A setter is matched by name alone, "set" plus the field name with case
					// ignored: for field addTime, a method named setAddTime or setaddtime both
					// match.
					if(method.getName().equalsIgnoreCase("set"+name)){
						// Only int, float, String, long and double fields are filled; a field of
						// any other type is skipped and keeps its default value.
						if(property.equals(int.class.getSimpleName())){
							value = AnalyzeServerData.SetIntDefault(jsonObj,key);
						}else if(property.equals(float.class.getSimpleName())){
							value = AnalyzeServerData.SetFloatDefault(jsonObj,key);
						}else if(property.equals(String.class.getSimpleName())){
							// String values are read with getString and passed through
							// StringTool.avoidNull before the setter receives them.
							value =  StringTool.avoidNull(jsonObj.getString(key));
						}else if(property.equals(long.class.getSimpleName())){
							value = AnalyzeServerData.SetLongDefault(jsonObj, key);
						}else if(property.equals(double.class.getSimpleName())){
							value = AnalyzeServerData.SetDoubleDefault(jsonObj, key);
						}else{
							continue;
						}
						method.invoke(instance, value);
					}else{
						continue;
					}
				}
			}
		}

		return instance;
	}
}
