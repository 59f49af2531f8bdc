/*
 * Turns server JSON into the app's data objects: auction items, orders, users, addresses, rules,
 * ads, messages, trade and coin records, and courier tracking results. Most converters share one
 * pattern. Numeric and date fields go through SetIntDefault, SetFloatDefault, SetLongDefault or
 * getDate, which catch their own JSONException and fall back to -111 when a key is missing or
 * holds null. String fields call getString directly, so a missing string key throws JSONException.
 * The list converters catch that outside their loop, which ends parsing at the failing element.
 * The four small accessors at the top let JSONException reach the caller instead.
 */
package com.lorneno.qipai.tools;

import android.util.Log;

import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.data.Kuaidi100Detail;
import com.lorneno.qipai.data.Kuaidi100Info;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.ProxyRecordInfo;
import com.lorneno.qipai.data.RuleInfo;
import com.lorneno.qipai.data.SilverInfo;
import com.lorneno.qipai.data.SysNewsInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.data.TradeInfo;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.data.YYMessageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no fields. The list converters append to and return
 * the list they are given, so passing the same list twice leaves both batches in it, in call
 * order.
 */
public class JsonUtils {


	/**
	 * Parses str afresh and returns the text under the top-level key code. A numeric code comes
	 * back as its text, for example 1 as "1". A missing key or malformed text throws JSONException
	 * to the caller.
	 */
	public static String StringToCodeType(String str) throws JSONException {
		JSONObject js = new JSONObject(str);
		String estr = js.getString("code");
		return estr;
	}
	/**
	 * name 最外层草括号的键
	 * 
	 * */
	public static String getString(String str, String name) throws JSONException {
		// Each of these three accessors builds a new JSONObject from str on every call, so reading
		// several keys from one response this way parses the whole text once per key.
		JSONObject js = new JSONObject(str);
		// A non-string value is returned as its text, and a JSON null comes back as the text
		// "null". Only a missing key or unparsable text throws.
		String value = js.getString(name);
		return value;
	}

	/**
	 * name 最外层草括号的键
	 */
	public static JSONArray getJSONArray(String str, String name) throws JSONException {
		JSONObject js = new JSONObject(str);
		// Throws JSONException when name is absent or its value is not an array. No empty array is
		// substituted.
		JSONArray ja = js.getJSONArray(name);
		return ja;
	}

	/**
	 * name 最外层草括号的键
	 */
	public static JSONObject getJSONObject(String str, String name) throws JSONException {
		JSONObject js = new JSONObject(str);
		// Throws JSONException when name is absent or its value is not an object. Nothing is
		// substituted.
		JSONObject jsonObject = js.getJSONObject(name);
		return jsonObject;
	}


	/**
	 * 快递100 json 解析
	 *
	 * @param str 原始数据
	 */
	public static Kuaidi100Info jsonObjToKuaidi100InfoList(String str) {

		// The result is created before parsing and filled after the try block, so it is returned
		// even when parsing fails. Fields that were not reached are set to null, and detail is an
		// empty or partly filled list.
		Kuaidi100Info info = new Kuaidi100Info();

		// These locals start as null, so any field that the chosen status branch does not read, or
		// that a failure skips, is written to info as null.
		String nu = null;
		String com = null;
		String state = null;
		String status = null;
		String message = null;
		String condition = null;
		String ischeck = null;
		String comcontact = null;
		String comurl = null;
		// Never null. On status "1" it collects one Kuaidi100Detail per element of the data array,
		// in array order.
		ArrayList<Kuaidi100Detail> detailList = new ArrayList<>();
		try {
			JSONObject js = new JSONObject(str);
			// status, message and ischeck are read before the branch. If ischeck is missing,
			// status and message are still set on info, while every other field is null and detail
			// is empty.
			status = StringTool.avoidNull(js.getString("status"));
			message = StringTool.avoidNull(js.getString("message"));
			ischeck = StringTool.avoidNull(js.getString("ischeck"));
			// Status is compared as text, and getString turns a JSON number 1 into "1", so a
			// quoted or unquoted status both match. "0" reads only comcontact and comurl. "1"
			// reads the tracking fields and the data array. Any other value only logs.
			if ("0".equals(status)) {
				comcontact = StringTool.avoidNull(js.getString("comcontact"));
				comurl = StringTool.avoidNull(js.getString("comurl"));
			} else if ("1".equals(status)) {
				nu = StringTool.avoidNull(js.getString("nu"));
				com = StringTool.avoidNull(js.getString("com"));
				state = StringTool.avoidNull(js.getString("state"));
				condition = StringTool.avoidNull(js.getString("condition"));

				// This parses the raw str a second time through getJSONArray instead of reusing
				// js. A missing data key throws here, so the tracking fields read just above are
				// kept and detail stays empty.
				JSONArray jsonArr = JsonUtils.getJSONArray(str, "data");
				for (int i = 0; i < jsonArr.length(); i++) {
					// 循环处理得到的json数组
					JSONObject jsonObj = jsonArr.getJSONObject(i);

					Kuaidi100Detail detail = new Kuaidi100Detail();
					// Unlike the top-level fields, time and context are not passed through
					// StringTool.avoidNull. They are stored exactly as getString returns them.
					String time = jsonObj.getString("time");
					String context = jsonObj.getString("context");

					detail.setTime(time);
					detail.setContext(context);
					detailList.add(detail);
				}
			} else {
				// An unknown status is logged but not thrown. The caller still receives info with
				// status, message and ischeck set and every other field null.
				Log.e("JsonUtils--jsonObjToKuaidi100InfoList()", "json数据解析异常");
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToKuaidi100InfoList()", "json数据解析异常");
			e.printStackTrace();
		}


		// These setters run whether parsing succeeded or not. A caller learns of a failure only
		// from status and the null fields, never from an exception.
		info.setCom(com);
		info.setNu(nu);
		info.setState(state);
		info.setStatus(status);
		info.setMessage(message);
		info.setCondition(condition);
		info.setIscheck(ischeck);
		info.setDetail(detailList);
		info.setComcontact(comcontact);
		info.setComurl(comurl);

		return info;
	}

	/**
	 * 规则json 解析 collection
	 *
	 * @param ruleInfoList 返回的list对象
	 * @param jsonArr      原始数据
	 */
	public static ArrayList<RuleInfo> jsonObjToRuleInfoList(ArrayList<RuleInfo> ruleInfoList, JSONArray jsonArr) {
		// A null list is replaced with a new one. Otherwise the new rules are appended after any
		// entries already present, and the same list object is returned.
		if (ruleInfoList == null) {
			ruleInfoList = new ArrayList<>();
		}
		// The try wraps the whole loop. If element 3 of 5 lacks remark1, elements 0 to 2 stay in
		// the list, elements 3 and 4 are dropped, and the method still returns normally.
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				RuleInfo ruleInfo = new RuleInfo();
				// Numeric fields never throw here. A missing key, a JSON null or unparsable text
				// each yields -111, which cannot be told apart from a real -111 sent by the
				// server.
				int id = JsonUtils.SetIntDefault(jsonObj, "Id");
				int RuleType = JsonUtils.SetIntDefault(jsonObj, "RuleType");
				// The RuleVaile key is read as a float through SetFloatDefault and stored with
				// setRuleValue.
				float RuleVaile = JsonUtils.SetFloatDefault(jsonObj, "RuleVaile");
				// SetTime arrives as text and getDate turns it into a long. The result is -111
				// when the key is missing or null.
				long SetTime = JsonUtils.getDate(jsonObj, "SetTime");
				int flat1 = JsonUtils.SetIntDefault(jsonObj, "flat1");
				int flat2 = JsonUtils.SetIntDefault(jsonObj, "flat2");
				int flat7 = JsonUtils.SetIntDefault(jsonObj, "flat7");
				int flat8 = JsonUtils.SetIntDefault(jsonObj, "flat8");
				// String fields call getString directly, so a missing remark or RegTim key throws
				// JSONException and ends the loop at this element.
				String remark1 = StringTool.avoidNull(jsonObj.getString("remark1"));
				String remark2 = StringTool.avoidNull(jsonObj.getString("remark2"));
				String remark3 = StringTool.avoidNull(jsonObj.getString("remark3"));
				String remark4 = StringTool.avoidNull(jsonObj.getString("remark4"));
				String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));
				String remark6 = StringTool.avoidNull(jsonObj.getString("remark6"));
				String RegTim1 = StringTool.avoidNull(jsonObj.getString("RegTim1"));
				String RegTim2 = StringTool.avoidNull(jsonObj.getString("RegTim2"));

				ruleInfo.setId(id);
				ruleInfo.setRuleType(RuleType);
				ruleInfo.setRuleValue(RuleVaile);
				ruleInfo.setSetTime(SetTime);
				ruleInfo.setFlat1(flat1);
				ruleInfo.setFlat2(flat2);
				ruleInfo.setFlat7(flat7);
				ruleInfo.setFlat8(flat8);
				ruleInfo.setRemark1(remark1);
				ruleInfo.setRemark2(remark2);
				ruleInfo.setRemark3(remark3);
				ruleInfo.setRemark4(remark4);
				ruleInfo.setRemark5(remark5);
				ruleInfo.setRemark6(remark6);
				ruleInfo.setRegTim1(RegTim1);
				ruleInfo.setRegTim2(RegTim2);
				// An element is added only after all its fields have been read and set, so a
				// failing element never leaves a half-filled entry in the list.
				ruleInfoList.add(ruleInfo);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToRuleInfoList()", "json数据解析异常");
			e.printStackTrace();
		}

		return ruleInfoList;
	}

	/**
	 * 竞拍记录json 解析 collection
	 *
	 * @param newsInfoList 返回的list对象
	 * @param jsonArr      原始数据
	 */
	public static ArrayList<AuctionRecord> jsonObjToAuctionRecordList(ArrayList<AuctionRecord> newsInfoList, JSONArray jsonArr) {
		// Same append-or-create rule as jsonObjToRuleInfoList. A null list gets a new one, and the
		// passed list is returned with the records added.
		if (newsInfoList == null) {
			newsInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				AuctionRecord auctionRecord = new AuctionRecord();
				// Key casing differs between fields (Id, userid, UserPhoto), and JSONObject
				// lookups are case-sensitive, so each key must match the server's spelling
				// exactly.
				int id = JsonUtils.SetIntDefault(jsonObj, "Id");
				int userid = JsonUtils.SetIntDefault(jsonObj, "userid");
				String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));
				String userTel = StringTool.avoidNull(jsonObj.getString("userTel"));
				String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
				int productId = JsonUtils.SetIntDefault(jsonObj, "productId");
				// price goes through SetLongDefault, which drops any fraction, so 150.8 becomes
				// 150. The value is stored with setMoney.
				long price = JsonUtils.SetLongDefault(jsonObj, "price");
				// addtime becomes a long through getDate, or -111 when it is missing or null.
				long addtime = JsonUtils.getDate(jsonObj, "addtime");
				String UserPhoto = StringTool.avoidNull(jsonObj.getString("UserPhoto"));

				auctionRecord.setId(id);
				auctionRecord.setUserId(userid);
				auctionRecord.setNickName(nickName);
				auctionRecord.setUserTel(userTel);
				auctionRecord.setPaipinName(paipinName);
				auctionRecord.setProductId(productId);
				auctionRecord.setMoney(price);
				auctionRecord.setAddtime(addtime);
				auctionRecord.setUserPhoto(UserPhoto);

				newsInfoList.add(auctionRecord);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToAuctionRecordList()", "json数据解析异常");
			e.printStackTrace();
		}

		return newsInfoList;
	}

	/**
	 * 预约消息json 解析 collection
	 *
	 * @param newsInfoList 返回的list对象
	 * @param jsonArr      原始数据
	 */
	public static ArrayList<YYMessageInfo> jsonObjToYYMessageList(ArrayList<YYMessageInfo> newsInfoList, JSONArray jsonArr) {
		if (newsInfoList == null) {
			newsInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				YYMessageInfo auctionRecord = new YYMessageInfo();
				// This record uses the lowercase key id, not the Id read by most other converters
				// here.
				int id = JsonUtils.SetIntDefault(jsonObj, "id");
				// paipinID is the value stored through setProductId.
				int paipinID = JsonUtils.SetIntDefault(jsonObj, "paipinID");
				String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
				// stim, etim and addtime each go through getDate separately. One that is missing
				// becomes -111 without affecting the other two.
				long stim = JsonUtils.getDate(jsonObj, "stim");
				long etim = JsonUtils.getDate(jsonObj, "etim");
				long addtime = JsonUtils.getDate(jsonObj, "addtime");
				// isshenhe is the only int flag here. Text that is not a plain integer gives -111.
				int isshenhe = JsonUtils.SetIntDefault(jsonObj, "isshenhe");

				auctionRecord.setId(id);
				auctionRecord.setProductId(paipinID);
				auctionRecord.setPaipinName(paipinName);

				auctionRecord.setStim(stim);
				auctionRecord.setEtim(etim);
				auctionRecord.setAddtime(addtime);
				auctionRecord.setIsshenhe(isshenhe);

				newsInfoList.add(auctionRecord);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToYYMessageList()", "json数据解析异常");
			e.printStackTrace();
		}

		return newsInfoList;
	}


	/**
	 * 晒货json 解析 collection
	 *
	 * @param newsInfoList 返回的list对象
	 * @param jsonArr      原始数据
	 */
	public static ArrayList<SysPicInfo> jsonObjToSysPicList(ArrayList<SysPicInfo> newsInfoList, JSONArray jsonArr) {
		// Appends SysPicInfo entries to the given list, or to a new list when it is null, and
		// returns that list.
		if (newsInfoList == null) {
			newsInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				SysPicInfo newsInfo = new SysPicInfo();

				// Only the string keys can end this loop early. The int flags and AddTime fall
				// back to -111 on their own.
				int id = JsonUtils.SetIntDefault(jsonObj, "Id");
				String PicNum = StringTool.avoidNull(jsonObj.getString("PicNum"));
				String PicCate = StringTool.avoidNull(jsonObj.getString("PicCate"));
				String shopingPic = StringTool.avoidNull(jsonObj.getString("shopingPic"));
				// The key here is AddTime with a capital A, while jsonObjToSysNewsList reads
				// Addtime. Both go through getDate.
				long AddTime = JsonUtils.getDate(jsonObj, "AddTime");
				String AddIP = StringTool.avoidNull(jsonObj.getString("AddIP"));
				int shopId = JsonUtils.SetIntDefault(jsonObj, "shopId");
				int flat1 = JsonUtils.SetIntDefault(jsonObj, "flat1");
				int flat2 = JsonUtils.SetIntDefault(jsonObj, "flat2");
				int flat7 = JsonUtils.SetIntDefault(jsonObj, "flat7");
				int flat8 = JsonUtils.SetIntDefault(jsonObj, "flat8");
				String remark1 = StringTool.avoidNull(jsonObj.getString("remark1"));
				String remark2 = StringTool.avoidNull(jsonObj.getString("remark2"));
				String remark3 = StringTool.avoidNull(jsonObj.getString("remark3"));
				String remark4 = StringTool.avoidNull(jsonObj.getString("remark4"));
				String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));
				String remark6 = StringTool.avoidNull(jsonObj.getString("remark6"));
				String RegTim1 = StringTool.avoidNull(jsonObj.getString("RegTim1"));
				String RegTim2 = StringTool.avoidNull(jsonObj.getString("RegTim2"));

				newsInfo.setId(id);
				newsInfo.setPicNum(PicNum);
				newsInfo.setPicCate(PicCate);
				newsInfo.setShopingPic(shopingPic);
				newsInfo.setAddtime(AddTime);
				newsInfo.setAddIP(AddIP);
				newsInfo.setShopId(shopId);
				newsInfo.setFlat1(flat1);
				newsInfo.setFlat2(flat2);
				newsInfo.setFlat7(flat7);
				newsInfo.setFlat8(flat8);
				newsInfo.setRemark1(remark1);
				newsInfo.setRemark2(remark2);
				newsInfo.setRemark3(remark3);
				newsInfo.setRemark4(remark4);
				newsInfo.setRemark5(remark5);
				newsInfo.setRemark6(remark6);
				newsInfo.setRegTim1(RegTim1);
				newsInfo.setRegTim2(RegTim2);

				newsInfoList.add(newsInfo);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToSysPicList()", "json数据解析异常");
			e.printStackTrace();
		}

		return newsInfoList;
	}

	/**
	 * 系统消息json 解析 collection
	 *
	 * @param newsInfoList 返回的list对象
	 * @param jsonArr      原始数据
	 */
	public static ArrayList<SysNewsInfo> jsonObjToSysNewsList(ArrayList<SysNewsInfo> newsInfoList, JSONArray jsonArr) {
		// Appends SysNewsInfo entries to the given list, or to a new list when it is null.
		if (newsInfoList == null) {
			newsInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				SysNewsInfo newsInfo = new SysNewsInfo();

				// Id, userid and orderId share the -111 fallback, so a message without an orderId
				// yields -111 rather than 0.
				int id = JsonUtils.SetIntDefault(jsonObj, "Id");
				int userid = JsonUtils.SetIntDefault(jsonObj, "userid");
				int orderId = JsonUtils.SetIntDefault(jsonObj, "orderId");
				// newsCate and newsContent are strings read through getString, so either one
				// missing ends the loop. newsState is an int.
				String newsCate = StringTool.avoidNull(jsonObj.getString("newsCate"));
				String newsContent = StringTool.avoidNull(jsonObj.getString("newsContent"));
				int newsState = JsonUtils.SetIntDefault(jsonObj, "newsState");
				long Addtime = JsonUtils.getDate(jsonObj, "Addtime");

				newsInfo.setId(id);
				newsInfo.setUserId(userid);
				newsInfo.setOrderId(orderId);
				newsInfo.setNewsCate(newsCate);
				newsInfo.setNewsContent(newsContent);
				newsInfo.setNewsState(newsState);
				newsInfo.setAddtime(Addtime);

				newsInfoList.add(newsInfo);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToSysNewsList()", "json数据解析异常");
			e.printStackTrace();
		}

		return newsInfoList;
	}

	/**
	 * 订单 json 解析 collection
	 *
	 * @param orderInfoList 返回的list对象
	 * @param jsonArr       原始数据
	 */
	public static ArrayList<OrderInfo> jsonObjToOrderInfoList(ArrayList<OrderInfo> orderInfoList, JSONArray jsonArr) {
		// Appends OrderInfo entries to the given list, or to a new list when it is null, and
		// returns that list.
		if (orderInfoList == null) {
			orderInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				OrderInfo orderInfo = new OrderInfo();
				// shopid, ID and procID each use their own key casing. procID is the value stored
				// through setProductId.
				int shopid = JsonUtils.SetIntDefault(jsonObj, "shopid");
				int ID = JsonUtils.SetIntDefault(jsonObj, "ID");
				int productId = JsonUtils.SetIntDefault(jsonObj, "procID");
				String orderNum = StringTool.avoidNull(jsonObj.getString("orderNum"));
				String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
				String YKJ_pic = StringTool.avoidNull(jsonObj.getString("YKJ_pic"));
				String picMain = StringTool.avoidNull(jsonObj.getString("picMain"));
				int isshenhe = JsonUtils.SetIntDefault(jsonObj, "isshenhe");
				// total_fee is parsed as a long, so 88.5 is stored as 88. The money fields that
				// follow keep their fractions as floats through SetFloatDefault.
				long total_fee = JsonUtils.SetLongDefault(jsonObj, "total_fee");
				// Each money float is -111 when its key is missing or null, not 0. A sum over
				// these fields would therefore include -111 for every missing one.
				float MortgageMoney = JsonUtils.SetFloatDefault(jsonObj, "MortgageMoney");
				float AfterMoney = JsonUtils.SetFloatDefault(jsonObj, "AfterMoney");
				float yunfeixian = JsonUtils.SetFloatDefault(jsonObj, "yunfeixian");
				float kuaidiMoney = JsonUtils.SetFloatDefault(jsonObj, "kuaidiMoney");
				float ActualMoney = JsonUtils.SetFloatDefault(jsonObj, "ActualMoney");
				int ispay = JsonUtils.SetIntDefault(jsonObj, "ispay");
				String userName = StringTool.avoidNull(jsonObj.getString("userName"));
				String UserTel = StringTool.avoidNull(jsonObj.getString("UserTel"));
				String UserAddress = StringTool.avoidNull(jsonObj.getString("UserAddress"));
				String kdName = StringTool.avoidNull(jsonObj.getString("kdName"));
				String kdNum = StringTool.avoidNull(jsonObj.getString("kdNum"));
				String kdMailNum = StringTool.avoidNull(jsonObj.getString("kdMailNum"));
				int flat7 = JsonUtils.SetIntDefault(jsonObj, "flat7");

				// sendTime and shouhuoTime become -111 when the server sends null or omits them.
				// Callers can test for that before formatting a date.
				long sendTime = JsonUtils.getDate(jsonObj, "sendTime");
				long shouhuoTime = JsonUtils.getDate(jsonObj, "shouhuoTime");

				int flat2 = JsonUtils.SetIntDefault(jsonObj, "flat2");
				// OrderNumber is an int read separately from the orderNum string above.
				int OrderNumber = JsonUtils.SetIntDefault(jsonObj, "OrderNumber");
				int flat8 = JsonUtils.SetIntDefault(jsonObj, "flat8");
				int OrderNature = JsonUtils.SetIntDefault(jsonObj, "OrderNature");

				orderInfo.setShopId(shopid);
				orderInfo.setId(ID);
				orderInfo.setOrderNum(orderNum);
				orderInfo.setPaipinName(paipinName);
				orderInfo.setYKJ_pic(YKJ_pic);
				orderInfo.setPicMain(picMain);
				orderInfo.setIsshenhe(isshenhe);
				orderInfo.setTotal_fee(total_fee);
				orderInfo.setMortgageMoney(MortgageMoney);
				orderInfo.setAfterMoney(AfterMoney);
				orderInfo.setYunfeixian(yunfeixian);
				orderInfo.setIspay(ispay);
				orderInfo.setUserName(userName);
				orderInfo.setUserTel(UserTel);
				orderInfo.setUserAddress(UserAddress);
				orderInfo.setKdName(kdName);
				orderInfo.setKdNum(kdNum);
				orderInfo.setKuaidiMoney(kuaidiMoney);
				orderInfo.setKdMailNum(kdMailNum);
				orderInfo.setActualMoney(ActualMoney);
				orderInfo.setFlat7(flat7);

				orderInfo.setSendTime(sendTime);
				orderInfo.setShouhuoTime(shouhuoTime);

				orderInfo.setFlat2(flat2);
				orderInfo.setOrderNumber(OrderNumber);
				orderInfo.setFlat8(flat8);
				orderInfo.setProductId(productId);
				orderInfo.setOrderNature(OrderNature);

				orderInfoList.add(orderInfo);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToOrderInfoList()", "json数据解析异常");
			e.printStackTrace();
		}

		return orderInfoList;
	}

	/**
	 * 代理记录 json 解析object
	 *
	 * @param jsonObj 原始数据
	 */
	public static ProxyRecordInfo jsonObjToProxyRecordInfo(JSONObject jsonObj) {
		// Always creates a new ProxyRecordInfo, since there is no target parameter. jsonObj must
		// be non-null, because the first helper call dereferences it and a NullPointerException is
		// not caught.
		ProxyRecordInfo proxyRecordInfo = new ProxyRecordInfo();
		try {
			int ID = JsonUtils.SetIntDefault(jsonObj, "Id");
			int userid = JsonUtils.SetIntDefault(jsonObj, "userid");
			int productId = JsonUtils.SetIntDefault(jsonObj, "productId");
			// price is cut to a whole long at the decimal point, like the other prices here.
			long price = JsonUtils.SetLongDefault(jsonObj, "price");
			long addtime = JsonUtils.getDate(jsonObj, "addtime");
			int flat1 = JsonUtils.SetIntDefault(jsonObj, "flat1");
			int flat2 = JsonUtils.SetIntDefault(jsonObj, "flat2");
			int flat7 = JsonUtils.SetIntDefault(jsonObj, "flat7");
			int flat8 = JsonUtils.SetIntDefault(jsonObj, "flat8");
			// If any remark or RegTim key is missing, the exception fires before any setter runs.
			// The returned object then holds none of the parsed values, not even Id.
			String remark1 = StringTool.avoidNull(jsonObj.getString("remark1"));
			String remark2 = StringTool.avoidNull(jsonObj.getString("remark2"));
			String remark3 = StringTool.avoidNull(jsonObj.getString("remark3"));
			String remark4 = StringTool.avoidNull(jsonObj.getString("remark4"));
			String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));
			String remark6 = StringTool.avoidNull(jsonObj.getString("remark6"));
			String RegTim1 = StringTool.avoidNull(jsonObj.getString("RegTim1"));
			String RegTim2 = StringTool.avoidNull(jsonObj.getString("RegTim2"));

			proxyRecordInfo.setId(ID);
			proxyRecordInfo.setUserId(userid);
			proxyRecordInfo.setProductId(productId);
			proxyRecordInfo.setPrice(price);
			proxyRecordInfo.setAddtime(addtime);
			proxyRecordInfo.setFlat1(flat1);
			proxyRecordInfo.setFlat2(flat2);
			proxyRecordInfo.setFlat7(flat7);
			proxyRecordInfo.setFlat8(flat8);
			proxyRecordInfo.setRemark1(remark1);
			proxyRecordInfo.setRemark2(remark2);
			proxyRecordInfo.setRemark3(remark3);
			proxyRecordInfo.setRemark4(remark4);
			proxyRecordInfo.setRemark5(remark5);
			proxyRecordInfo.setRemark6(remark6);
			proxyRecordInfo.setRegTim1(RegTim1);
			proxyRecordInfo.setRegTim2(RegTim2);

		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToProxyRecordInfo()", "json数据解析异常");
			e.printStackTrace();
		}
		return proxyRecordInfo;
	}

	/**
	 * 分销佣金拍币记录解析json collection
	 *
	 * @param silverInfoList 返回的list对象
	 * @param jsonArr        原始数据
	 */
	public static ArrayList<SilverInfo> jsonObjToSilverList(ArrayList<SilverInfo> silverInfoList, JSONArray jsonArr) {
		// Appends SilverInfo entries to the given list, or to a new list when it is null.
		if (silverInfoList == null) {
			silverInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				SilverInfo silverInfo = new SilverInfo();
				// This record has no id field. logTitle, logContent and paibiType are strings, and
				// any one of them missing ends the loop.
				String logTitle = StringTool.avoidNull(jsonObj.getString("logTitle"));
				String logContent = StringTool.avoidNull(jsonObj.getString("logContent"));
				String paibiType = StringTool.avoidNull(jsonObj.getString("paibiType"));
				// paibiCount is an int, so a fractional count such as 2.5 fails Integer.parseInt
				// and becomes -111.
				int paibiCount = JsonUtils.SetIntDefault(jsonObj, "paibiCount");
				int logcate = JsonUtils.SetIntDefault(jsonObj, "logcate");

				// The key here is AddTime, converted by getDate.
				long AddTime = JsonUtils.getDate(jsonObj, "AddTime");

				silverInfo.setLogTitle(logTitle);
				silverInfo.setLogContent(logContent);
				silverInfo.setPaibiType(paibiType);
				silverInfo.setPaibiCount(paibiCount);
				silverInfo.setLogcate(logcate);
				silverInfo.setAddtime(AddTime);

				silverInfoList.add(silverInfo);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToSilverList()", "json数据解析异常");
			e.printStackTrace();
		}

		return silverInfoList;
	}

	/**
	 * 流水记录解析json collection
	 *
	 * @param tradeInfoList 返回的list对象
	 * @param jsonArr       原始数据
	 */
	public static ArrayList<TradeInfo> jsonObjToTradeList(ArrayList<TradeInfo> tradeInfoList, JSONArray jsonArr) {
		// Appends TradeInfo entries to the given list, or to a new list when it is null.
		if (tradeInfoList == null) {
			tradeInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				TradeInfo tradeInfo = new TradeInfo();
				// tranCate and userId are ints. tranMoney goes through SetFloatDefault and keeps
				// its fraction.
				int tranCate = JsonUtils.SetIntDefault(jsonObj, "tranCate");
				float tranMoney = JsonUtils.SetFloatDefault(jsonObj, "tranMoney");
				String tranContent = StringTool.avoidNull(jsonObj.getString("tranContent"));
				String orderNum = StringTool.avoidNull(jsonObj.getString("orderNum"));
				int userId = JsonUtils.SetIntDefault(jsonObj, "userId");
				long AddTime = JsonUtils.getDate(jsonObj, "AddTime");
				// flat2 is read as a float here, while every other converter in this class reads
				// flat2 as an int.
				float flat2 = JsonUtils.SetFloatDefault(jsonObj, "flat2");

				tradeInfo.setTranCate(tranCate);
				tradeInfo.setTranMoney(tranMoney);
				tradeInfo.setTranContent(tranContent);
				tradeInfo.setOrderNum(orderNum);
				tradeInfo.setUserId(userId);
				tradeInfo.setAddTime(AddTime);
				tradeInfo.setFlat2(flat2);

				tradeInfoList.add(tradeInfo);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonObjToTradeList()", "json数据解析异常");
			e.printStackTrace();
		}

		return tradeInfoList;
	}

	/**
	 * 首页广告解析json collection
	 *
	 * @param paiPinInfoList 返回的list对象
	 * @param jsonArr        原始数据
	 */
	public static ArrayList<ADInfo> jsonArrToADList(ArrayList<ADInfo> paiPinInfoList, JSONArray jsonArr) {
		// Appends ADInfo entries to the given list, or to a new list when it is null, and returns
		// that list.
		if (paiPinInfoList == null) {
			paiPinInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				ADInfo adInfo = new ADInfo();
				int id = JsonUtils.SetIntDefault(jsonObj, "Id");
				String Title = StringTool.avoidNull(jsonObj.getString("Title"));
				String Content = StringTool.avoidNull(jsonObj.getString("Content"));
				String Images = StringTool.avoidNull(jsonObj.getString("Images"));
				String AdUrl = StringTool.avoidNull(jsonObj.getString("AdUrl"));
				// Sort falls back to -111 like every int field, so a missing Sort cannot be told
				// apart from a real -111.
				int Sort = JsonUtils.SetIntDefault(jsonObj, "Sort");
				// The JSON key is AddTime. The value is stored with setAddTime.
				long Addtime = JsonUtils.getDate(jsonObj, "AddTime");
				int flat1 = JsonUtils.SetIntDefault(jsonObj, "flat1");
				int flat2 = JsonUtils.SetIntDefault(jsonObj, "flat2");
				int flat7 = JsonUtils.SetIntDefault(jsonObj, "flat7");
				int flat8 = JsonUtils.SetIntDefault(jsonObj, "flat8");
				String remark1 = StringTool.avoidNull(jsonObj.getString("remark1"));
				String remark2 = StringTool.avoidNull(jsonObj.getString("remark2"));
				String remark3 = StringTool.avoidNull(jsonObj.getString("remark3"));
				String remark4 = StringTool.avoidNull(jsonObj.getString("remark4"));
				String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));
				String remark6 = StringTool.avoidNull(jsonObj.getString("remark6"));
				String RegTim1 = StringTool.avoidNull(jsonObj.getString("RegTim1"));
				String RegTim2 = StringTool.avoidNull(jsonObj.getString("RegTim2"));

				adInfo.setId(id);
				adInfo.setTitle(Title);
				adInfo.setContent(Content);
				adInfo.setImages(Images);
				adInfo.setAdUrl(AdUrl);
				adInfo.setSort(Sort);
				adInfo.setAddTime(Addtime);
				adInfo.setFlat1(flat1);
				adInfo.setFlat2(flat2);
				adInfo.setFlat7(flat7);
				adInfo.setFlat8(flat8);
				adInfo.setRemark1(remark1);
				adInfo.setRemark2(remark2);
				adInfo.setRemark3(remark3);
				adInfo.setRemark4(remark4);
				adInfo.setRemark5(remark5);
				adInfo.setRemark6(remark6);
				adInfo.setRegTim1(RegTim1);
				adInfo.setRegTim2(RegTim2);

				paiPinInfoList.add(adInfo);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonArrToList()", "json数据解析异常");
			e.printStackTrace();
		}

		return paiPinInfoList;
	}


	/**
	 * 拍品信息解析json collection
	 *
	 * @param paiPinInfoList 返回的list对象
	 * @param jsonArr        原始数据
	 */
	public static ArrayList<PaiPinInfo> jsonArrToList(ArrayList<PaiPinInfo> paiPinInfoList, JSONArray jsonArr) {
		// Appends PaiPinInfo entries to the given list, or to a new list when it is null.
		if (paiPinInfoList == null) {
			paiPinInfoList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				PaiPinInfo paiPinInfo = new PaiPinInfo();
				// id, paipinCate, GuiGe, visitCount, loveCount, Prefecture, isshenhe, shopId and
				// flat7 are ints with the -111 fallback.
				int id = JsonUtils.SetIntDefault(jsonObj, "Id");
				String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
				String paipinNum = StringTool.avoidNull(jsonObj.getString("paipinNum"));
				int paipinCate = JsonUtils.SetIntDefault(jsonObj, "paipinCate");
				String paipinPP = StringTool.avoidNull(jsonObj.getString("paipinPP"));
				String picmain = StringTool.avoidNull(jsonObj.getString("picmain"));
				String ykj_pic = StringTool.avoidNull(jsonObj.getString("ykj_pic"));
				String kuanshi = StringTool.avoidNull(jsonObj.getString("kuanshi"));
				String caizhi = StringTool.avoidNull(jsonObj.getString("caizhi"));
				String pinzhong = StringTool.avoidNull(jsonObj.getString("pinzhong"));
				String describle = StringTool.avoidNull(jsonObj.getString("describle"));
				String size = StringTool.avoidNull(jsonObj.getString("size"));
				int GuiGe = JsonUtils.SetIntDefault(jsonObj, "GuiGe");
				String weights = StringTool.avoidNull(jsonObj.getString("weights"));
				String canDi = StringTool.avoidNull(jsonObj.getString("canDi"));

				// The four prices and fudu are longs cut at the decimal point, so 1999.99 is
				// stored as 1999. kuaidiMoney and yunfeixian further down stay floats.
				long s_price = JsonUtils.SetLongDefault(jsonObj, "s_price");
				long y_price = JsonUtils.SetLongDefault(jsonObj, "y_price");
				long m_price = JsonUtils.SetLongDefault(jsonObj, "m_price");
				long Retain_price = JsonUtils.SetLongDefault(jsonObj, "Retain_price");

				// Stim and Etim are kept as raw strings here, while examineTim below is turned
				// into a long by getDate.
				String Stim = StringTool.avoidNull(jsonObj.getString("Stim"));
				String Etim = StringTool.avoidNull(jsonObj.getString("Etim"));


				int visitCount = JsonUtils.SetIntDefault(jsonObj, "visitCount");
				int loveCount = JsonUtils.SetIntDefault(jsonObj, "loveCount");
				long fudu = JsonUtils.SetLongDefault(jsonObj, "fudu");

				String pic = StringTool.avoidNull(jsonObj.getString("pic"));
				String remark1 = StringTool.avoidNull(jsonObj.getString("remark1"));
				String video = StringTool.avoidNull(jsonObj.getString("video"));

				String kuaidiName = StringTool.avoidNull(jsonObj.getString("kuaidiName"));
				String kuaidiNum = StringTool.avoidNull(jsonObj.getString("kuaidiNum"));
				float kuaidiMoney = JsonUtils.SetFloatDefault(jsonObj, "kuaidiMoney");

				float yunfeixian = JsonUtils.SetFloatDefault(jsonObj, "yunfeixian");
				int Prefecture = JsonUtils.SetIntDefault(jsonObj, "Prefecture");
				int isshenhe = JsonUtils.SetIntDefault(jsonObj, "isshenhe");

				int shopId = JsonUtils.SetIntDefault(jsonObj, "shopId");
				String shopTel = StringTool.avoidNull(jsonObj.getString("shopTel"));
				String shopName = StringTool.avoidNull(jsonObj.getString("shopName"));
				int flat7 = JsonUtils.SetIntDefault(jsonObj, "flat7");
				// Of the item converters, only this list converter reads examineTim.
				// jsonArrToPaiPinInfo does not read it.
				long examineTim = JsonUtils.getDate(jsonObj, "examineTim");

				paiPinInfo.setId(id);
				paiPinInfo.setPaipinName(paipinName);
				paiPinInfo.setPaipinNum(paipinNum);
				paiPinInfo.setPaipinCate(paipinCate);
				paiPinInfo.setPaipinPP(paipinPP);
				paiPinInfo.setPicMain(picmain);
				paiPinInfo.setYKJ_pic(ykj_pic);
				paiPinInfo.setKuanshi(kuanshi);
				paiPinInfo.setCaizhi(caizhi);
				paiPinInfo.setPinzhong(pinzhong);
				paiPinInfo.setDescrible(describle);
				paiPinInfo.setSize(size);
				paiPinInfo.setGuiGe(GuiGe);
				paiPinInfo.setWeights(weights);
				paiPinInfo.setCanDi(canDi);

				paiPinInfo.setS_price(s_price);
				paiPinInfo.setY_price(y_price);
				paiPinInfo.setM_price(m_price);
				paiPinInfo.setRetain_price(Retain_price);

				paiPinInfo.setStim(Stim);
				paiPinInfo.setEtim(Etim);

				paiPinInfo.setVisitCount(visitCount);
				paiPinInfo.setLoveCount(loveCount);
				paiPinInfo.setFudu(fudu);
				paiPinInfo.setPic(pic);
				paiPinInfo.setRemark1(remark1);
				paiPinInfo.setVideo(video);

				paiPinInfo.setKuaidiName(kuaidiName);
				paiPinInfo.setKuaidiNum(kuaidiNum);
				paiPinInfo.setKuaidiMoney(kuaidiMoney);

				paiPinInfo.setYunfeixian(yunfeixian);
				paiPinInfo.setPrefecture(Prefecture);
				paiPinInfo.setIsshenhe(isshenhe);

				paiPinInfo.setShopId(shopId);
				paiPinInfo.setShopName(shopName);
				paiPinInfo.setShopTel(shopTel);

				paiPinInfo.setFlat7(flat7);
				paiPinInfo.setExamineTim(examineTim);


				paiPinInfoList.add(paiPinInfo);
			}
		} catch (JSONException e) {
			Log.e("JsonUtils--jsonArrToList()", "json数据解析异常");
			e.printStackTrace();
		}

		return paiPinInfoList;
	}


	/**
	 * 拍品信息解析json object
	 *
	 * @param paiPinInfo 返回的对象
	 * @param jsonObj    原始数据
	 */
	public static PaiPinInfo jsonArrToPaiPinInfo(PaiPinInfo paiPinInfo, JSONObject jsonObj) {
		// A passed paiPinInfo is updated in place and returned. Only the fields read below are
		// overwritten.
		if (paiPinInfo == null) {
			paiPinInfo = new PaiPinInfo();
		}
		try {
			// Reads the same keys as jsonArrToList, except that remark1 and examineTim are skipped
			// and flat2 is added. A reused object therefore keeps its old remark1 and examineTim.
			int id = JsonUtils.SetIntDefault(jsonObj, "Id");
			String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
			String paipinNum = StringTool.avoidNull(jsonObj.getString("paipinNum"));
			int paipinCate = JsonUtils.SetIntDefault(jsonObj, "paipinCate");
			String paipinPP = StringTool.avoidNull(jsonObj.getString("paipinPP"));
			String picmain = StringTool.avoidNull(jsonObj.getString("picmain"));
			String ykj_pic = StringTool.avoidNull(jsonObj.getString("ykj_pic"));
			String kuanshi = StringTool.avoidNull(jsonObj.getString("kuanshi"));
			String caizhi = StringTool.avoidNull(jsonObj.getString("caizhi"));
			String pinzhong = StringTool.avoidNull(jsonObj.getString("pinzhong"));
			String describle = StringTool.avoidNull(jsonObj.getString("describle"));
			String size = StringTool.avoidNull(jsonObj.getString("size"));
			int GuiGe = JsonUtils.SetIntDefault(jsonObj, "GuiGe");
			String weights = StringTool.avoidNull(jsonObj.getString("weights"));
			String canDi = StringTool.avoidNull(jsonObj.getString("canDi"));

			long s_price = JsonUtils.SetLongDefault(jsonObj, "s_price");
			long y_price = JsonUtils.SetLongDefault(jsonObj, "y_price");
			long m_price = JsonUtils.SetLongDefault(jsonObj, "m_price");
			long Retain_price = JsonUtils.SetLongDefault(jsonObj, "Retain_price");

			String Stim = StringTool.avoidNull(jsonObj.getString("Stim"));
			String Etim = StringTool.avoidNull(jsonObj.getString("Etim"));


			int visitCount = JsonUtils.SetIntDefault(jsonObj, "visitCount");
			int loveCount = JsonUtils.SetIntDefault(jsonObj, "loveCount");
			long fudu = JsonUtils.SetLongDefault(jsonObj, "fudu");

			String pic = StringTool.avoidNull(jsonObj.getString("pic"));
			String video = StringTool.avoidNull(jsonObj.getString("video"));

			String kuaidiName = StringTool.avoidNull(jsonObj.getString("kuaidiName"));
			String kuaidiNum = StringTool.avoidNull(jsonObj.getString("kuaidiNum"));
			float kuaidiMoney = JsonUtils.SetFloatDefault(jsonObj, "kuaidiMoney");

			float yunfeixian = JsonUtils.SetFloatDefault(jsonObj, "yunfeixian");
			int Prefecture = JsonUtils.SetIntDefault(jsonObj, "Prefecture");
			int isshenhe = JsonUtils.SetIntDefault(jsonObj, "isshenhe");

			int shopId = JsonUtils.SetIntDefault(jsonObj, "shopId");
			String shopTel = StringTool.avoidNull(jsonObj.getString("shopTel"));
			String shopName = StringTool.avoidNull(jsonObj.getString("shopName"));
			int flat7 = JsonUtils.SetIntDefault(jsonObj, "flat7");

			// flat2 is the one field this single-item converter reads that jsonArrToList does not.
			int flat2 = JsonUtils.SetIntDefault(jsonObj, "flat2");

			// Setters start only after every read has succeeded, so a JSONException leaves
			// paiPinInfo exactly as it came in.
			paiPinInfo.setId(id);
			paiPinInfo.setPaipinName(paipinName);
			paiPinInfo.setPaipinNum(paipinNum);
			paiPinInfo.setPaipinCate(paipinCate);
			paiPinInfo.setPaipinPP(paipinPP);
			paiPinInfo.setPicMain(picmain);
			paiPinInfo.setYKJ_pic(ykj_pic);
			paiPinInfo.setKuanshi(kuanshi);
			paiPinInfo.setCaizhi(caizhi);
			paiPinInfo.setPinzhong(pinzhong);
			paiPinInfo.setDescrible(describle);
			paiPinInfo.setSize(size);
			paiPinInfo.setGuiGe(GuiGe);
			paiPinInfo.setWeights(weights);
			paiPinInfo.setCanDi(canDi);

			paiPinInfo.setS_price(s_price);
			paiPinInfo.setY_price(y_price);
			paiPinInfo.setM_price(m_price);
			paiPinInfo.setRetain_price(Retain_price);

			paiPinInfo.setStim(Stim);
			paiPinInfo.setEtim(Etim);
			paiPinInfo.setVisitCount(visitCount);
			paiPinInfo.setLoveCount(loveCount);
			paiPinInfo.setFudu(fudu);
			paiPinInfo.setPic(pic);
			paiPinInfo.setVideo(video);

			paiPinInfo.setKuaidiName(kuaidiName);
			paiPinInfo.setKuaidiNum(kuaidiNum);
			paiPinInfo.setKuaidiMoney(kuaidiMoney);

			paiPinInfo.setYunfeixian(yunfeixian);
			paiPinInfo.setPrefecture(Prefecture);
			paiPinInfo.setIsshenhe(isshenhe);

			paiPinInfo.setShopId(shopId);
			paiPinInfo.setShopName(shopName);
			paiPinInfo.setShopTel(shopTel);

			paiPinInfo.setFlat7(flat7);
			paiPinInfo.setFlat2(flat2);

		} catch (JSONException e) {
			Log.e("JsonUtils--jsonArrToPaiPinInfo()", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfo;
	}

	/**
	 * 用户信息解析json object
	 *
	 * @param userInfo 返回的对象
	 * @param jsonObj  原始数据
	 */
	public static UserInfo jsonObjToUserInfo(UserInfo userInfo, JSONObject jsonObj) {
		// Fills a passed userInfo in place, or a new one when it is null, and returns it.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		try {
			int id = JsonUtils.SetIntDefault(jsonObj, "Id");
			String userTel = StringTool.avoidNull(jsonObj.getString("userTel"));
			String pwd = StringTool.avoidNull(jsonObj.getString("userPwd"));
			// Uright, cardIdisPass, sex, isshop and safetyLeave are ints with the -111 fallback.
			int Uright = JsonUtils.SetIntDefault(jsonObj, "Uright");
			String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));

			String relName = StringTool.avoidNull(jsonObj.getString("relName"));
			String linkTel = StringTool.avoidNull(jsonObj.getString("linkTel"));
			String paipinCate = StringTool.avoidNull(jsonObj.getString("paipinCate"));
			String paipinpic = StringTool.avoidNull(jsonObj.getString("paipinpic"));
			String cardId = StringTool.avoidNull(jsonObj.getString("cardId"));
			String cardPic = StringTool.avoidNull(jsonObj.getString("cardPic"));
			int cardIdisPass = JsonUtils.SetIntDefault(jsonObj, "cardIdisPass");
			String userEMail = StringTool.avoidNull(jsonObj.getString("userEMail"));
			int sex = JsonUtils.SetIntDefault(jsonObj, "sex");
			String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));

			String shopName = StringTool.avoidNull(jsonObj.getString("shopName"));
			String alipaynum = StringTool.avoidNull(jsonObj.getString("alipaynum"));
			String shopQQ = StringTool.avoidNull(jsonObj.getString("shopQQ"));
			String shopWeiXin = StringTool.avoidNull(jsonObj.getString("shopWeiXin"));
			String shopTel = StringTool.avoidNull(jsonObj.getString("shopTel"));
			String shopAddress = StringTool.avoidNull(jsonObj.getString("shopAddress"));
			int isshop = JsonUtils.SetIntDefault(jsonObj, "isshop");

			int safetyLeave = JsonUtils.SetIntDefault(jsonObj, "safetyLeave");
			int flat1 = JsonUtils.SetIntDefault(jsonObj, "flat1");
			int flat2 = JsonUtils.SetIntDefault(jsonObj, "flat2");
			int flat7 = JsonUtils.SetIntDefault(jsonObj, "flat7");
			int flat8 = JsonUtils.SetIntDefault(jsonObj, "flat8");
			String remark1 = StringTool.avoidNull(jsonObj.getString("remark1"));
			String remark2 = StringTool.avoidNull(jsonObj.getString("remark2"));
			String remark3 = StringTool.avoidNull(jsonObj.getString("remark3"));
			// remark4 is the only remark read as a float, through SetFloatDefault. remark1 to
			// remark3, remark5 and remark6 stay strings.
			float remark4 = JsonUtils.SetFloatDefault(jsonObj, "remark4");
			String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));
			String remark6 = StringTool.avoidNull(jsonObj.getString("remark6"));
			String RegTim1 = StringTool.avoidNull(jsonObj.getString("RegTim1"));
			String RegTim2 = StringTool.avoidNull(jsonObj.getString("RegTim2"));

			// No setter runs until all reads succeed, so one missing string key leaves userInfo
			// untouched.
			userInfo.setId(id);
			userInfo.setUserTel(userTel);
			userInfo.setUserPwd(pwd);
			userInfo.setUright(Uright);
			userInfo.setNickname(nickName);

			userInfo.setRelname(relName);
			userInfo.setLinkTel(linkTel);
			userInfo.setPaipinCate(paipinCate);
			userInfo.setPaipinpic(paipinpic);
			userInfo.setCardId(cardId);
			userInfo.setCardPic(cardPic);
			userInfo.setCardIdispass(cardIdisPass);
			userInfo.setUserEmail(userEMail);
			userInfo.setSex(sex);
			userInfo.setUserPhoto(userPhoto);

			userInfo.setShopName(shopName);
			userInfo.setShopName(shopName);
			userInfo.setAlipaynum(alipaynum);
			userInfo.setShopQQ(shopQQ);
			userInfo.setShopWeixin(shopWeiXin);
			userInfo.setShopTel(shopTel);
			userInfo.setShopAddress(shopAddress);
			userInfo.setIsshop(isshop);

			userInfo.setSafetyleave(safetyLeave);
			userInfo.setFlat1(flat1);
			userInfo.setFlat2(flat2);
			userInfo.setFlat7(flat7);
			userInfo.setFlat8(flat8);
			userInfo.setRemark1(remark1);
			userInfo.setRemark2(remark2);
			userInfo.setRemark3(remark3);
			userInfo.setRemark4(remark4);
			userInfo.setRemark5(remark5);
			userInfo.setRemark6(remark6);
			userInfo.setRegTim1(RegTim1);
			userInfo.setRegTim2(RegTim2);
		} catch (JSONException e) {
			// This catch prints the stack trace before logging, the reverse of the list
			// converters. The order has no effect on the result.
			e.printStackTrace();
			Log.e("JsonUtils--jsonObjToUserInfo()", "json数据解析异常");
		}

		return userInfo;
	}

	/**
	 * 用户收货地址解析jsonCollection
	 *
	 * @param addressList 返回的对象
	 * @param jsonArr     原始数据
	 */
	public static ArrayList<UserAddress> jsonObjToUserAddressList(ArrayList<UserAddress> addressList, JSONArray jsonArr) {
		// Appends UserAddress entries to the given list, or to a new list when it is null.
		if (addressList == null) {
			addressList = new ArrayList<>();
		}
		try {
			// 循环处理得到的json数组
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				UserAddress userAddress = new UserAddress();

				int id = JsonUtils.SetIntDefault(jsonObj, "Id");
				int userid = JsonUtils.SetIntDefault(jsonObj, "userid");
				String Uname = StringTool.avoidNull(jsonObj.getString("Uname"));
				String UMoblie = StringTool.avoidNull(jsonObj.getString("UMoblie"));
				String cmbProvince = StringTool.avoidNull(jsonObj.getString("cmbProvince"));
				String cmbCity = StringTool.avoidNull(jsonObj.getString("cmbCity"));
				String cmbArea = StringTool.avoidNull(jsonObj.getString("cmbArea"));
				String AddressInfo = StringTool.avoidNull(jsonObj.getString("AddressInfo"));
				// isDefaultAds is an int and is -111 when missing. Addtime becomes a long through
				// getDate.
				int isDefaultAds = JsonUtils.SetIntDefault(jsonObj, "isDefaultAds");
				long Addtime = JsonUtils.getDate(jsonObj, "Addtime");
				// postId is kept as text, not parsed as a number.
				String postId = StringTool.avoidNull(jsonObj.getString("postId"));

				userAddress.setId(id);
				userAddress.setUserId(userid);
				userAddress.setUname(Uname);
				userAddress.setUMoblie(UMoblie);
				userAddress.setCmbProvince(cmbProvince);
				userAddress.setCmbCity(cmbCity);
				userAddress.setCmbArea(cmbArea);
				userAddress.setAddressInfo(AddressInfo);
				userAddress.setIsDefaultAds(isDefaultAds);
				userAddress.setAddtime(Addtime);
				userAddress.setPostId(postId);

				addressList.add(userAddress);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("JsonUtils--jsonObjToUserAddressList()", "json数据解析异常");
		}

		return addressList;
	}

	/**
	 * 用户收货地址解析json object
	 *
	 * @param userAddress 返回的对象
	 * @param jsonObj     原始数据
	 */
	public static UserAddress jsonObjToUserAddress(UserAddress userAddress, JSONObject jsonObj) {
		// Fills the given address, or a new one when it is null. Unlike jsonObjToUserAddressList,
		// it reads neither isDefaultAds nor Addtime, so a reused object keeps its earlier values
		// for those two.
		if (userAddress == null) {
			userAddress = new UserAddress();
		}
		try {

			int id = JsonUtils.SetIntDefault(jsonObj, "Id");
			int userid = JsonUtils.SetIntDefault(jsonObj, "userid");
			String Uname = StringTool.avoidNull(jsonObj.getString("Uname"));
			String UMoblie = StringTool.avoidNull(jsonObj.getString("UMoblie"));
			String cmbProvince = StringTool.avoidNull(jsonObj.getString("cmbProvince"));
			String cmbCity = StringTool.avoidNull(jsonObj.getString("cmbCity"));
			String cmbArea = StringTool.avoidNull(jsonObj.getString("cmbArea"));
			String AddressInfo = StringTool.avoidNull(jsonObj.getString("AddressInfo"));
			String postId = StringTool.avoidNull(jsonObj.getString("postId"));

			// These nine setters run only after all nine reads have succeeded.
			userAddress.setId(id);
			userAddress.setUserId(userid);
			userAddress.setUname(Uname);
			userAddress.setUMoblie(UMoblie);
			userAddress.setCmbProvince(cmbProvince);
			userAddress.setCmbCity(cmbCity);
			userAddress.setCmbArea(cmbArea);
			userAddress.setAddressInfo(AddressInfo);
			userAddress.setPostId(postId);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("JsonUtils--jsonObjToUserAddress()", "json数据解析异常");
		}

		return userAddress;
	}

	/**
	 * 我的用户信息解析json object
	 *
	 * @param userInfo 返回的对象
	 * @param jsonObj  原始数据
	 */
	public static UserInfo jsonObjToMineInfo(UserInfo userInfo, JSONObject jsonObj) {
		// Reads fewer keys than jsonObjToUserInfo, plus Address and addID. Fields it does not
		// read, such as userPwd, the flat values and most remarks, keep whatever a passed userInfo
		// already held.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		try {
			int id = JsonUtils.SetIntDefault(jsonObj, "Id");
			String userTel = StringTool.avoidNull(jsonObj.getString("userTel"));
			String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));
			String relName = StringTool.avoidNull(jsonObj.getString("relName"));
			String linkTel = StringTool.avoidNull(jsonObj.getString("linkTel"));
			String cardId = StringTool.avoidNull(jsonObj.getString("cardId"));
			String cardPic = StringTool.avoidNull(jsonObj.getString("cardPic"));
			int cardIdisPass = JsonUtils.SetIntDefault(jsonObj, "cardIdisPass");
			String userEMail = StringTool.avoidNull(jsonObj.getString("userEMail"));
			int sex = JsonUtils.SetIntDefault(jsonObj, "sex");
			String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));
			int safetyLeave = JsonUtils.SetIntDefault(jsonObj, "safetyLeave");
			float remark4 = JsonUtils.SetFloatDefault(jsonObj, "remark4");
			String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));
			String Address = StringTool.avoidNull(jsonObj.getString("Address"));
			// addID is stored with setAddressId and is -111 when absent. The isshop key is read
			// into isShop on the next line.
			int addID = JsonUtils.SetIntDefault(jsonObj, "addID");
			int isShop = JsonUtils.SetIntDefault(jsonObj, "isshop");

			String shopName = StringTool.avoidNull(jsonObj.getString("shopName"));
			String shopTel = StringTool.avoidNull(jsonObj.getString("shopTel"));
			String shopAddress = StringTool.avoidNull(jsonObj.getString("shopAddress"));

			userInfo.setId(id);
			userInfo.setUserTel(userTel);
			userInfo.setNickname(nickName);
			userInfo.setRelname(relName);
			userInfo.setLinkTel(linkTel);
			userInfo.setCardId(cardId);
			userInfo.setCardPic(cardPic);
			userInfo.setCardIdispass(cardIdisPass);
			userInfo.setUserEmail(userEMail);
			userInfo.setSex(sex);
			userInfo.setUserPhoto(userPhoto);

			userInfo.setSafetyleave(safetyLeave);
			userInfo.setRemark4(remark4);
			userInfo.setRemark5(remark5);
			userInfo.setAddress(Address);
			userInfo.setAddressId(addID);
			userInfo.setIsshop(isShop);

			userInfo.setShopAddress(shopAddress);
			userInfo.setShopName(shopName);
			userInfo.setShopTel(shopTel);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("JsonUtils--jsonObjToMineInfo()", "json数据解析异常");
		}
		return userInfo;
	}

	/**
	 * 设置默认值
	 *
	 * @param jsonObj json对象
	 * @param jsonKey json键
	 */
	public static int SetIntDefault(JSONObject jsonObj, String jsonKey) {
		// -111 is returned when the key is missing, its value is JSON null, or the text is not a
		// plain integer. A value beyond int range, such as 3000000000, also fails parseInt and
		// gives -111.
		int result = -111;
		try {
			// getString turns a JSON number into its text, so 42 arrives as "42". A boolean
			// arrives as "true" or "false", which fails parsing and gives -111.
			String str = jsonObj.getString(jsonKey);
			// A JSON null arrives from getString as the text "null", so it is filtered here and
			// keeps the default.
			if (str != null && !str.equals("null")) {
				// Only plain integer text parses here. A JSON number written with a decimal point,
				// such as 5.0, arrives as "5.0", and Integer.parseInt throws
				// NumberFormatException. That is caught below and the -111 default is returned.
				result = Integer.parseInt(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置默认值
	 *
	 * @param jsonObj json对象
	 * @param jsonKey json键
	 */
	public static float SetFloatDefault(JSONObject jsonObj, String jsonKey) {
		// The default is the float -111.0. A NumberFormatException from StringTool.KeepTwo is
		// caught below, so the default stands in that case.
		float result = -111;
		try {
			String str = jsonObj.getString(jsonKey);
			if (str != null && !str.equals("null")) {
				result = StringTool.KeepTwo(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置默认值
	 *
	 * @param jsonObj json对象
	 * @param jsonKey json键
	 */
	public static long SetLongDefault(JSONObject jsonObj, String jsonKey) {
		// Covers the full long range, so 3000000000 parses here although SetIntDefault rejects it.
		// A value beyond long range still throws NumberFormatException and gives -111.
		long result = -111;
		try {
			String str = jsonObj.getString(jsonKey);
			if (str != null && !str.equals("null")) {
				// Everything from the first '.' onward is dropped before parsing, so the value is
				// truncated toward zero, not rounded. "12.99" becomes 12 and "-3.7" becomes -3.
				// This lets a decimal JSON number such as 100.0, which getString returns as
				// "100.0", parse as a long. Text with no digits before the dot, such as ".5",
				// becomes "" and Long.parseLong throws NumberFormatException. That is caught below
				// and the -111 default is returned.
				if (str.contains(".")) {
					int index = str.indexOf(".");
					str = str.substring(0, index);
				}
				result = Long.parseLong(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 时间
	 *
	 * @param jsonObj json对象
	 * @param jsonKey json键
	 */
	public static long getDate(JSONObject jsonObj, String jsonKey) {
		// Only JSONException is caught here, unlike the numeric helpers, which also catch
		// NumberFormatException. If StringTool.getTimestamp throws an unchecked exception, neither
		// this method nor the converters calling it catch it.
		long result = -111;
		try {
			String str = jsonObj.getString(jsonKey);
			// A missing key throws JSONException, and a JSON null arrives as the text "null". Both
			// leave the -111 default.
			if (str != null && !str.equals("null")) {
				result = StringTool.getTimestamp(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
