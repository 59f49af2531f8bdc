/*
 * Turns a server reply whose "data" key holds an array of log records into a list of GsonBean
 * objects. It uses Gson's tree parser to find that array and passes the array's JSON text to
 * GsonUtil.parserArrayStrToBeans. TestGson runs a sample reply through readJsonNewsBeans, while
 * TestGson2 repeats the same extraction inline; both then log the list size and the first record's
 * title. readJsonNewsBeans also logs the top-level code and lineCount values when they are present
 * and not null.
 */
package com.lorneno.qipai.tools.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneno.qipai.data.GsonBean;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.json.myGson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用gson来解析数据
 * 必须要写个bean类
 */
public class AnalyzeServerDataByGson {

	/**
	 * 测试gson包
	 */
	public static void TestGson() {
		// Sample reply with a code string, a data array of ten records, a lineCount of 221 and a
		// null datalist, so the log below reports beans.size() as 10.
		String res = "{ \"code\": \"1001\", \"data\": [ { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 8000, \"logcate\": 1, \"AddTime\": \"2016-07-04T13:36:34.337\" }, { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 8000, \"logcate\": 1, \"AddTime\": \"2016-07-03T11:08:18.7\" }, { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 8000, \"logcate\": 1, \"AddTime\": \"2016-07-03T11:06:18.673\" }, { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 8000, \"logcate\": 1, \"AddTime\": \"2016-07-03T11:01:18.607\" }, { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 10000, \"logcate\": 1, \"AddTime\": \"2016-07-03T10:00:17.8\" }, { \"logTitle\": \"抽中奖品《5两银子》\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 5, \"logcate\": 1, \"AddTime\": \"2016-07-01T14:25:41.847\" }, { \"logTitle\": \"大转盘抽奖\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 10, \"logcate\": 0, \"AddTime\": \"2016-07-01T14:25:41.847\" }, { \"logTitle\": \"抽中奖品《5两银子》\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 5, \"logcate\": 1, \"AddTime\": \"2016-07-01T14:25:28.133\" }, { \"logTitle\": \"大转盘抽奖\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 10, \"logcate\": 0, \"AddTime\": \"2016-07-01T14:25:28.117\" }, { \"logTitle\": \"抽中奖品《100两银子》\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 100, \"logcate\": 1, \"AddTime\": \"2016-07-01T14:25:16.573\" } ], \"lineCount\": 221, \"datalist\": null }";
		List<GsonBean> beans = readJsonNewsBeans(res);
		// Relies on the list holding at least one record, which the ten-record sample gives;
		// readJsonNewsBeans can also hand back null or an empty list.
		GsonBean bean = beans.get(0);

		LogUtil.myD("~~~~~~~~~~:" + beans.size() + ",LogTitle:"
				+ bean.getLogTitle());

	}

	/**
	 * 用gson来解析数据
	 * 必须要写个bean类：GsonBean.java
	 */
	public static void TestGson2() {
		// Same reply as in TestGson except that the first record's AddTime is null, so the logged
		// first bean comes from a record with no date.
		String res = "{ \"code\": \"1001\", \"data\": [ { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 8000, \"logcate\": 1, \"AddTime\": null }, { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 8000, \"logcate\": 1, \"AddTime\": \"2016-07-03T11:08:18.7\" }, { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 8000, \"logcate\": 1, \"AddTime\": \"2016-07-03T11:06:18.673\" }, { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 8000, \"logcate\": 1, \"AddTime\": \"2016-07-03T11:01:18.607\" }, { \"logTitle\": \"取消订单返回\", \"logContent\": null, \"paibiType\": \"退回\", \"paibiCount\": 10000, \"logcate\": 1, \"AddTime\": \"2016-07-03T10:00:17.8\" }, { \"logTitle\": \"抽中奖品《5两银子》\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 5, \"logcate\": 1, \"AddTime\": \"2016-07-01T14:25:41.847\" }, { \"logTitle\": \"大转盘抽奖\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 10, \"logcate\": 0, \"AddTime\": \"2016-07-01T14:25:41.847\" }, { \"logTitle\": \"抽中奖品《5两银子》\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 5, \"logcate\": 1, \"AddTime\": \"2016-07-01T14:25:28.133\" }, { \"logTitle\": \"大转盘抽奖\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 10, \"logcate\": 0, \"AddTime\": \"2016-07-01T14:25:28.117\" }, { \"logTitle\": \"抽中奖品《100两银子》\", \"logContent\": null, \"paibiType\": \"大转盘\", \"paibiCount\": 100, \"logcate\": 1, \"AddTime\": \"2016-07-01T14:25:16.573\" } ], \"lineCount\": 221, \"datalist\": null }";

		JsonParser parser = new JsonParser();
		// Takes only the "data" element from the top-level object; code, lineCount and datalist
		// are ignored on this path.
		JsonElement jsonElement = parser.parse(res).getAsJsonObject()
				.get("data");
		jsonElement.getAsJsonArray();
		// The array is turned back into text because GsonUtil takes a JSON array string together
		// with the bean class.
		List<GsonBean> beans = GsonUtil.parserArrayStrToBeans(
				jsonElement.toString(), GsonBean.class);
		GsonBean bean = beans.get(0);

		LogUtil.myD("~~~~~~~~~~:" + beans.size() + ",LogTitle:"
				+ bean.getLogTitle());

	}

	/**
	 * 解析 data key 数据
	 * 返回bean对象
	 */
	public static List<GsonBean> readJsonNewsBeans(String res) {
		// Starts as an empty list, so when parsing throws and the catch below logs it, the caller
		// gets an empty list rather than null.
		List<GsonBean> beans = new ArrayList<GsonBean>();
		try {
			JsonParser parser = new JsonParser();
			// getAsJsonObject throws if the reply is not a JSON object, and control then goes to
			// the catch block.
			JsonObject jsonObj = parser.parse(res).getAsJsonObject();
			JsonElement jsonElement = jsonObj.get("data");
			// code and lineCount are read before "data" is checked for null; if either key is
			// missing or null, it is not logged.
			JsonElement codeElement = jsonObj.get("code");
			if (codeElement != null && !codeElement.isJsonNull()) {
				String code = codeElement.getAsString();
				LogUtil.myD("~~~~~~~~~~~code:" + code);
			}
			JsonElement lineCountElement = jsonObj.get("lineCount");
			if (lineCountElement != null && !lineCountElement.isJsonNull()) {
				int lineCount = lineCountElement.getAsInt();
				LogUtil.myD("~~~~~~~~~~~c2:" + lineCount);
			}

			// A reply with no "data" key returns null, not the empty list, so callers see two
			// different results for "no records".
			if (null == jsonElement) {
				return null;
			}

			// The empty default is replaced only when this call returns; if it throws, the empty
			// list from above is returned.
			beans = GsonUtil.parserArrayStrToBeans(
					jsonElement.toString(),
					GsonBean.class);
		} catch (Exception e) {
			LogUtil.myE(e.toString());
		}
		return beans;
	}
	private void testMethod(){
		String jsonStr = "";
		JsonObject jsonObj = null;
		Gson gson = new Gson();

		jsonObj = gson.fromJson(jsonStr, JsonObject.class);
		jsonObj.get("data").getAsJsonArray();
	}
}
