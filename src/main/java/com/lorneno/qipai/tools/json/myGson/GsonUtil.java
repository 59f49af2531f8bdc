package com.lorneno.qipai.tools.json.myGson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 解析工具
 */
public class GsonUtil {

	/**
	 * JSON 数组字符串转为对象列表
	 */
	public static <T> List<T> parserArrayStrToBeans(String jsonArrayStr, Class<T> cls) {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		for (JsonElement element : new JsonParser().parse(jsonArrayStr).getAsJsonArray()) {
			list.add(gson.fromJson(element, cls));
		}
		return list;
	}
}
