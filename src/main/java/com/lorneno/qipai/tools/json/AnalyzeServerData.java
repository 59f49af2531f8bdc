/*
 * Turns server JSON responses into the app's data-model objects. Most public methods take an
 * optional list, which they create when null, and a JSONArray. They build one model per element by
 * reading named keys and append it, so a list passed in is extended rather than replaced. Several
 * methods map an object by reflection through JsonUtils.getJsonObjectByReflect instead of reading
 * keys one by one. The numeric helpers catch their own JSONException and fall back to a sentinel
 * (-111 for SetIntDefault, SetLongDefault and getDate; 0 for SetDoubleDefault, GetIntDefault and
 * GetLongDefault). String fields use getString, which throws on a missing key, so each parser
 * catches JSONException, logs it and returns what it had built, except StringToCodeType.
 */
package com.lorneno.qipai.tools.json;

import android.util.Log;

import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.data.FindADInfo;
import com.lorneno.qipai.data.FindActivityInfo;
import com.lorneno.qipai.data.FindModuleInfo;
import com.lorneno.qipai.data.FindMoudleDetailInfo;
import com.lorneno.qipai.data.FindNewsInfo;
import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.data.FriendCommentInfo;
import com.lorneno.qipai.data.FriendLikeInfo;
import com.lorneno.qipai.data.FriendMessageInfo;
import com.lorneno.qipai.data.HistoryPaiPinInfo;
import com.lorneno.qipai.data.HistorySpecialInfo;
import com.lorneno.qipai.data.Kuaidi100Detail;
import com.lorneno.qipai.data.Kuaidi100Info;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.ProxyRecordInfo;
import com.lorneno.qipai.data.RuleInfo;
import com.lorneno.qipai.data.SilverInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.data.SpecialPaiPin;
import com.lorneno.qipai.data.SysNewsInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.data.TradeInfo;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.data.VersionInfo;
import com.lorneno.qipai.data.YYMessageInfo;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.tools.common.TimeUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的数据解析
 *
 */
public class AnalyzeServerData {
	/**
	 * Used as the android.util.Log tag in several parsers, and as the message suffix in the
	 * LogUtil.myE calls of the friend-list parsers.
	 */
	private static final String myTag = "json数据解析异常";

	/**
	 * 返回jsonObj中的code类型
	 * @param jsonStr
	 * @return
	 */
	public static String StringToCodeType(String jsonStr) throws JSONException {
		// This method does not catch JSONException: malformed text or a response without a "code"
		// member reaches the caller. A numeric code comes back as its text, so {"code":200} gives
		// "200".
		JSONObject jsonObj = new JSONObject(jsonStr);
		return jsonObj.getString("code");
	}

	/**
	 * Parses the whole response string rather than a prepared JSONObject. Every field starts as
	 * null and is copied into info only after the try block, so a failure partway through still
	 * yields an object: fields read before the failure are set, the rest stay null, and detail
	 * holds the entries added so far.
	 */
	public static Kuaidi100Info jsonObjToKuaidi100InfoList(String resultStr) {
		Kuaidi100Info info = new Kuaidi100Info();
		String com = null;
		String nu = null;
		String state = null;
		String status = null;
		String message = null;
		String condition = null;
		String ischeck = null;
		String comcontact = null;
		String comurl = null;
		ArrayList<Kuaidi100Detail> detailList = new ArrayList<Kuaidi100Detail>();
		try {
			JSONObject js = new JSONObject(resultStr);
			// status, message and ischeck are read before the branch, so a response lacking any of
			// them goes straight to the catch with every field null and an empty detail list.
			status = StringTool.avoidNull(js.getString("status"));
			message = StringTool.avoidNull(js.getString("message"));
			ischeck = StringTool.avoidNull(js.getString("ischeck"));
			//不可查
			if("0".equals(status)){
				comcontact = StringTool.avoidNull(js.getString("comcontact"));
				comurl = StringTool.avoidNull(js.getString("comurl"));
			}
			//可以查询
			else if ("1".equals(status)) {
				nu = StringTool.avoidNull(js.getString("nu"));
				com = StringTool.avoidNull(js.getString("com"));
				state = StringTool.avoidNull(js.getString("state"));
				condition = StringTool.avoidNull(js.getString("condition"));
				// The data array is taken by handing resultStr to JsonUtils.getJSONArray, which
				// parses the text a second time instead of using js. Each element must carry both
				// time and context; a missing one throws, and entries added before it are kept.
				JSONArray jsonArr = JsonUtils.getJSONArray(resultStr, "data");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					Kuaidi100Detail detail = new Kuaidi100Detail();
					String time = jsonObj.getString("time");
					String context = jsonObj.getString("context");
					detail.setTime(time);
					detail.setContext(context);
					detailList.add(detail);
				}
			} else {
				// Any status other than "0" or "1" leaves only status, message and ischeck filled.
				Log.e(myTag, "Kuaidi100InfoList," + status);
			}
		} catch (JSONException e) {
			Log.e(myTag, "Kuaidi100InfoList");
			e.printStackTrace();
		}
		// These setters run on both the success and the failure path, so callers always receive a
		// non-null object and must look at the fields to tell the outcomes apart.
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
	 * Appends to ruleInfoList without clearing it, so passing the same list twice doubles its
	 * entries. Elements are added in array order. A JSONException from getJSONObject or from a
	 * getString read ends the whole loop: items added before it remain, while the failing item and
	 * all later ones are dropped. Numeric keys never end it, because the helpers catch their own
	 * errors and return a sentinel.
	 */
	public static ArrayList<RuleInfo> jsonObjToRuleInfoList(ArrayList<RuleInfo> ruleInfoList, JSONArray jsonArr) {
		if (ruleInfoList == null) {
			ruleInfoList = new ArrayList<RuleInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				RuleInfo ruleInfo = new RuleInfo();
				int id = SetIntDefault(jsonObj, "Id");
				int RuleType = SetIntDefault(jsonObj, "RuleType");
				// The key is read with the spelling "RuleVaile". SetDoubleDefault returns 0 for a
				// missing or null value, so an absent rule value cannot be told apart from a real
				// 0.
				double RuleVaile = SetDoubleDefault(jsonObj, "RuleVaile");
				// SetTime arrives as date text and is converted by getDate through
				// TimeUtil.getTimestamp; it becomes -111 when the key is missing or JSON null.
				long SetTime = getDate(jsonObj, "SetTime");
				int flat1 = SetIntDefault(jsonObj, "flat1");
				int flat2 = SetIntDefault(jsonObj, "flat2");
				int flat7 = SetIntDefault(jsonObj, "flat7");
				int flat8 = SetIntDefault(jsonObj, "flat8");
				// Each remark and RegTim key is required here: one of them missing throws before
				// any setter runs, so this item is never added and the loop stops.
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
				ruleInfoList.add(ruleInfo);
			}
		} catch (JSONException e) {
			Log.e(myTag, "ToRuleInfoList()");
			e.printStackTrace();
		}
		return ruleInfoList;
	}

	/**
	 * Same append-and-stop-on-error contract as jsonObjToRuleInfoList; the list parameter name is
	 * shared with that method but holds comment objects.
	 */
	public static ArrayList<PaiPinCommentInfo> jsonObjToPaiPinCommentInfoList(
			ArrayList<PaiPinCommentInfo> ruleInfoList, JSONArray jsonArr) {
		if (ruleInfoList == null) {
			ruleInfoList = new ArrayList<PaiPinCommentInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				PaiPinCommentInfo ruleInfo = new PaiPinCommentInfo();

				int ID = SetIntDefault(jsonObj, "ID");
				int ProductID = SetIntDefault(jsonObj, "ProductID");
				int FromUser = SetIntDefault(jsonObj, "FromUser");
				int ToUser = SetIntDefault(jsonObj, "ToUser");
				int CommentLevel = SetIntDefault(jsonObj, "CommentLevel");
				int CommentID = SetIntDefault(jsonObj, "CommentID");

				// TimeAdd is read as a number, not as date text. "1500000000000" stays that value,
				// "1500000000000.0" has its decimal part cut off first, and formatted date text
				// makes parseLong fail, giving -111.
				long TimeAdd = SetLongDefault(jsonObj, "TimeAdd");

				String CommentContent = StringTool.avoidNull(jsonObj.getString("CommentContent"));
				String FromNickName = StringTool.avoidNull(jsonObj.getString("FromNickName"));
				String ToNickName = StringTool.avoidNull(jsonObj.getString("ToNickName"));
				String PaipinName = StringTool.avoidNull(jsonObj.getString("PaipinName"));
				String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));

				int IsExamine = SetIntDefault(jsonObj, "IsExamine");
				String ReplyContent = StringTool.avoidNull(jsonObj.getString("ReplyContent"));
				int NewCommentID = SetIntDefault(jsonObj, "NewCommentID");

				ruleInfo.setID(ID);
				ruleInfo.setProductID(ProductID);
				ruleInfo.setFromUser(FromUser);
				ruleInfo.setToUser(ToUser);
				ruleInfo.setCommentLevel(CommentLevel);
				ruleInfo.setCommentID(CommentID);
				ruleInfo.setTimeAdd(TimeAdd);
				ruleInfo.setCommentContent(CommentContent);
				ruleInfo.setFromNickName(FromNickName);
				ruleInfo.setToNickName(ToNickName);
				ruleInfo.setPaipinName(PaipinName);
				ruleInfo.setIsExamine(IsExamine);
				ruleInfo.setUserPhoto(userPhoto);
				ruleInfo.setReplyContent(ReplyContent);
				ruleInfo.setNewCommentID(NewCommentID);
				ruleInfoList.add(ruleInfo);
			}
		} catch (JSONException e) {
			// Logs with an empty tag, unlike the other parsers, so filtering logcat by tag will
			// not find this message.
			Log.e("", "json数据解析异常，jsonObjToPaiPinCommentInfoList()");
			e.printStackTrace();
		}
		return ruleInfoList;
	}

	/**
	 * 部分历史拍品数据，键为时间ID
	 */
	public static HashMap<String, ArrayList<HistoryPaiPinInfo>> jsonObjToHistoryPaipinMap(String resultStr) {
		// The response's data member must be an object whose keys each map to an array. Every key
		// becomes one list under the same key in the result. HashMap does not keep the server's
		// key order.
		HashMap<String, ArrayList<HistoryPaiPinInfo>> historyPaipinMap = new HashMap<String, ArrayList<HistoryPaiPinInfo>>();
		try {
			JSONObject js = new JSONObject(resultStr);
			// data is fetched as text and parsed again. If data is an array or a plain value, the
			// JSONObject constructor throws and an empty map is returned.
			String dataStr = js.getString("data");
			JSONObject jsonObject = new JSONObject(dataStr);
			for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
				String key = iterator.next().toString();
				// Each value is parsed again as a JSONArray, so a key whose value is not an array
				// ends the whole parse at this point.
				String value = jsonObject.getString(key);// 获取对应key的values
				ArrayList<HistoryPaiPinInfo> hpList = new ArrayList<HistoryPaiPinInfo>();
				JSONArray jsonArray = new JSONArray(value);
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject object = jsonArray.getJSONObject(j);
					HistoryPaiPinInfo hp = new HistoryPaiPinInfo();

					int ID = SetIntDefault(object, "ID");
					String ReviewNo = StringTool.avoidNull(object
							.getString("ReviewNo"));
					int ProductID = SetIntDefault(object, "ProductID");
					int UserID = SetIntDefault(object, "UserID");
					// Price and both times go through SetLongDefault, so decimals are cut off
					// (12.9 becomes 12) and absent values become -111.
					long Price = SetLongDefault(object, "Price");
					long TimeEnd = SetLongDefault(object, "TimeEnd");
					long TimeAdd = SetLongDefault(object, "TimeAdd");
					String PaipinName = StringTool.avoidNull(object
							.getString("PaipinName"));
					String PicMainTomorrow = StringTool.avoidNull(object
							.getString("PicMainTomorrow"));
					String UserTel = StringTool.avoidNull(object
							.getString("UserTel"));
					String NickName = StringTool.avoidNull(object
							.getString("NickName"));
					int State = SetIntDefault(object, "State");
					hp.setID(ID);
					hp.setReviewNo(ReviewNo);
					hp.setProductID(ProductID);
					hp.setUserID(UserID);
					hp.setPrice(Price);
					hp.setTimeEnd(TimeEnd);
					hp.setTimeAdd(TimeAdd);
					hp.setPaipinName(PaipinName);
					hp.setPicMainTomorrow(PicMainTomorrow);
					hp.setUserTel(UserTel);
					hp.setNickName(NickName);
					hp.setState(State);
					hpList.add(hp);
				}
				// The group is stored only after its inner loop ends, so a failure inside one
				// group loses that whole group. Groups already stored stay in the map. The catch
				// only prints the stack trace and logs nothing.
				historyPaipinMap.put(key, hpList);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return historyPaipinMap;
	}

	/**
	 * 拍品出价记录列表解析
	 */
	public static ArrayList<AuctionRecord> jsonObjToAuctionRecordList(
			ArrayList<AuctionRecord> newsInfoList, JSONArray jsonArr) {
		if (newsInfoList == null) {
			newsInfoList = new ArrayList<AuctionRecord>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				AuctionRecord auctionRecord = new AuctionRecord();
				int id = SetIntDefault(jsonObj, "Id");
				int userid = SetIntDefault(jsonObj, "userid");
				String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));
				String userTel = StringTool.avoidNull(jsonObj.getString("userTel"));
				String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
				int productId = SetIntDefault(jsonObj, "productId");
				// Prices go through SetLongDefault, which cuts off any decimal part: "1250.50"
				// becomes 1250. A missing price becomes -111.
				long price = SetLongDefault(jsonObj, "price");
				// addtime is date text converted by getDate, unlike the numeric TimeAdd fields
				// read elsewhere in this class.
				long addtime = getDate(jsonObj, "addtime");
				String UserPhoto =StringTool.avoidNull(jsonObj.getString("UserPhoto"));
				auctionRecord.setId(id);
				auctionRecord.setUserId(userid);
				auctionRecord.setNickName(nickName);
				auctionRecord.setUserTel(userTel);
				auctionRecord.setPaipinName(paipinName);
				auctionRecord.setProductId(productId);
				// The parsed price is stored through setMoney; the model has no setter named after
				// price.
				auctionRecord.setMoney(price);
				auctionRecord.setAddtime(addtime);
				auctionRecord.setUserPhoto(UserPhoto);
				newsInfoList.add(auctionRecord);
			}
		} catch (JSONException e) {
			Log.e("ToAuctionRecordList()", "json数据解析异常");
			e.printStackTrace();
		}
		return newsInfoList;
	}

	/**
	 * 缴纳押金记录解析
	 */
	public static ArrayList<YYMessageInfo> jsonObjToYYMessageList(
			ArrayList<YYMessageInfo> newsInfoList, JSONArray jsonArr) {
		if (newsInfoList == null) {
			newsInfoList = new ArrayList<YYMessageInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				YYMessageInfo auctionRecord = new YYMessageInfo();
				int id = SetIntDefault(jsonObj, "id");
				int paipinID = SetIntDefault(jsonObj, "paipinID");
				String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
				long stim = getDate(jsonObj, "stim");
				long etim = getDate(jsonObj, "etim");
				long addtime = getDate(jsonObj, "addtime");
				int isshenhe = SetIntDefault(jsonObj, "isshenhe");
				auctionRecord.setId(id);
				// The server key paipinID is stored through setProductId.
				auctionRecord.setProductId(paipinID);
				auctionRecord.setPaipinName(paipinName);
				auctionRecord.setStim(stim);
				auctionRecord.setEtim(etim);
				auctionRecord.setAddtime(addtime);
				auctionRecord.setIsshenhe(isshenhe);
				newsInfoList.add(auctionRecord);
			}
		} catch (JSONException e) {
			Log.e(myTag, "ToYYMessageList()");
			e.printStackTrace();
		}
		return newsInfoList;
	}

	/**
	 * 图片列表解析
	 */
	public static ArrayList<SysPicInfo> jsonObjToSysPicList(ArrayList<SysPicInfo> newsInfoList, JSONArray jsonArr) {
		if (newsInfoList == null) {
			newsInfoList = new ArrayList<SysPicInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				SysPicInfo newsInfo = new SysPicInfo();
				int id = SetIntDefault(jsonObj, "Id");
				String PicNum = StringTool.avoidNull(jsonObj.getString("PicNum"));
				String PicCate = StringTool.avoidNull(jsonObj.getString("PicCate"));
				String shopingPic = StringTool.avoidNull(jsonObj.getString("shopingPic"));
				// AddTime is date text converted to a timestamp; missing or null gives -111.
				long AddTime = getDate(jsonObj, "AddTime");
				String AddIP = StringTool.avoidNull(jsonObj.getString("AddIP"));
				int shopId = SetIntDefault(jsonObj, "shopId");
				int flat1 = SetIntDefault(jsonObj, "flat1");
				int flat2 = SetIntDefault(jsonObj, "flat2");
				int flat7 = SetIntDefault(jsonObj, "flat7");
				int flat8 = SetIntDefault(jsonObj, "flat8");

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
			Log.e("ToSysPicList()", "json数据解析异常");
			e.printStackTrace();
		}
		return newsInfoList;
	}

	/**
	 * 消息信息解析
	 */
	public static ArrayList<SysNewsInfo> jsonObjToSysNewsList(ArrayList<SysNewsInfo> newsInfoList,
															  JSONArray jsonArr) {
		if (newsInfoList == null) {
			newsInfoList = new ArrayList<SysNewsInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				SysNewsInfo newsInfo = new SysNewsInfo();
				int id = SetIntDefault(jsonObj, "Id");
				int userid = SetIntDefault(jsonObj, "userid");
				int orderId = SetIntDefault(jsonObj, "orderId");
				String newsCate = StringTool.avoidNull(jsonObj.getString("newsCate"));
				String newsContent = StringTool.avoidNull(jsonObj.getString("newsContent"));
				int newsState = SetIntDefault(jsonObj, "newsState");
				long Addtime = getDate(jsonObj, "Addtime");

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
			Log.e("ToSysNewsList()", "json数据解析异常");
			e.printStackTrace();
		}
		return newsInfoList;
	}

	/**
	 * 订单信息列表解析
	 */
	public static ArrayList<OrderInfo> jsonObjToOrderInfoList(
			ArrayList<OrderInfo> orderInfoList, JSONArray jsonArr) {
		if (orderInfoList == null) {
			orderInfoList = new ArrayList<OrderInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				OrderInfo orderInfo = new OrderInfo();
				int shopid = SetIntDefault(jsonObj, "shopid");
				int ID = SetIntDefault(jsonObj, "ID");
				// The product id is read from the key "procID".
				int productId = SetIntDefault(jsonObj, "procID");
				String orderNum = StringTool.avoidNull(jsonObj.getString("orderNum"));
				String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
				String YKJ_pic = StringTool.avoidNull(jsonObj.getString("YKJ_pic"));
				String picMain = StringTool.avoidNull(jsonObj.getString("picMain"));
				int isshenhe = SetIntDefault(jsonObj, "isshenhe");
				// The money fields use SetDoubleDefault and become 0, not -111, when missing, null
				// or non-numeric, so a 0 amount may mean the value was absent.
				double total_fee = SetDoubleDefault(jsonObj, "total_fee");
				double MortgageMoney = SetDoubleDefault(jsonObj, "MortgageMoney");// 保证金
				double AfterMoney = SetDoubleDefault(jsonObj, "AfterMoney");// 余款
				double yunfeixian = SetDoubleDefault(jsonObj, "yunfeixian");
				double kuaidiMoney = SetDoubleDefault(jsonObj, "kuaidiMoney");
				double ActualMoney = SetDoubleDefault(jsonObj, "ActualMoney");
				int ispay = SetIntDefault(jsonObj, "ispay");
				String userName = StringTool.avoidNull(jsonObj.getString("userName"));
				String UserTel = StringTool.avoidNull(jsonObj.getString("UserTel"));
				String UserAddress = StringTool.avoidNull(jsonObj.getString("UserAddress"));
				String kdName = StringTool.avoidNull(jsonObj.getString("kdName"));
				String kdNum = StringTool.avoidNull(jsonObj.getString("kdNum"));

				String kdMailNum = StringTool.avoidNull(jsonObj.getString("kdMailNum"));
				int flat7 = SetIntDefault(jsonObj, "flat7");
				// 发货时间
				long sendTime = getDate(jsonObj, "sendTime");
				// 收货时间
				long shouhuoTime = getDate(jsonObj, "shouhuoTime");
				int flat2 = SetIntDefault(jsonObj, "flat2");//支付方式（0：线下支付，1：支付宝，2：微信，-1：货到付款）

				int OrderNumber = SetIntDefault(jsonObj, "OrderNumber");  // 0:正常 1:挂起 2:仲裁 3:定损
				int flat8 = SetIntDefault(jsonObj, "flat8"); // 质保天数
				int OrderNature = SetIntDefault(jsonObj, "OrderNature");// 是否是我的订单(0:出价成功的订单,1:商城的订单)
				int shenheAfter = SetIntDefault(jsonObj, "shenheAfter"); // 审核后（1）
	            String OrderRemark=StringTool.avoidNull(jsonObj.getString("OrderRemark"));// 获取备注信息
				int PaipinCate = SetIntDefault(jsonObj, "PaipinCate");// 拍品分类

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
				// 发货时间
				orderInfo.setSendTime(sendTime);
				// 收货时间
				orderInfo.setShouhuoTime(shouhuoTime);
				orderInfo.setFlat2(flat2);
				// 订单是否挂起
				orderInfo.setOrderNumber(OrderNumber);
				orderInfo.setFlat8(flat8);
				orderInfo.setProductId(productId);
				orderInfo.setOrderNature(OrderNature);
				orderInfo.setShenheAfter(shenheAfter);
	            orderInfo.setOrderRemark(OrderRemark);
				orderInfo.setPaipinCate(PaipinCate);
				orderInfoList.add(orderInfo);
			}
		} catch (JSONException e) {
			Log.e("ToOrderInfoList()", "json数据解析异常");
			e.printStackTrace();
		}
		return orderInfoList;
	}

	/**
	 * 代理出价记录解析
	 */
	public static ProxyRecordInfo jsonObjToProxyRecordInfo(
			JSONObject jsonObj) {
		ProxyRecordInfo proxyRecordInfo = new ProxyRecordInfo();
		try {
			int ID = SetIntDefault(jsonObj, "Id");
			int userid = SetIntDefault(jsonObj, "userid");
			int productId = SetIntDefault(jsonObj, "productId");
			// price is cut to its integer part by SetLongDefault: "300.8" gives 300.
			long price = SetLongDefault(jsonObj, "price");
			long addtime = getDate(jsonObj, "addtime");
			int flat1 = SetIntDefault(jsonObj, "flat1");
			int flat2 = SetIntDefault(jsonObj, "flat2");
			int flat7 = SetIntDefault(jsonObj, "flat7");
			int flat8 = SetIntDefault(jsonObj, "flat8");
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
			Log.e("ToProxyRecordInfo()", "json数据解析异常");
			e.printStackTrace();
		}
		return proxyRecordInfo;
	}

	/**
	 * 转换获得积分列表
	 */
	public static ArrayList<SilverInfo> jsonObjToSilverList(
			ArrayList<SilverInfo> silverInfoList, JSONArray jsonArr) {
		if (silverInfoList == null) {
			silverInfoList = new ArrayList<SilverInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				SilverInfo silverInfo = new SilverInfo();
				String logTitle = StringTool.avoidNull(jsonObj.getString("logTitle"));
				String logContent = StringTool.avoidNull(jsonObj.getString("logContent"));
				String paibiType = StringTool.avoidNull(jsonObj.getString("paibiType"));
				int paibiCount = SetIntDefault(jsonObj, "paibiCount");
				int logcate = SetIntDefault(jsonObj, "logcate");
				long AddTime = getDate(jsonObj, "AddTime");
				silverInfo.setLogTitle(logTitle);
				silverInfo.setLogContent(logContent);
				silverInfo.setPaibiType(paibiType);
				silverInfo.setPaibiCount(paibiCount);
				silverInfo.setLogcate(logcate);
				silverInfo.setAddtime(AddTime);
				silverInfoList.add(silverInfo);
			}
		} catch (JSONException e) {
			Log.e("ToSilverList()", "json数据解析异常");
			e.printStackTrace();
		}
		return silverInfoList;
	}

	/**
	 * 获取交易记录列表
	 */
	public static ArrayList<TradeInfo> jsonObjToTradeList(
			ArrayList<TradeInfo> tradeInfoList, JSONArray jsonArr) {
		if (tradeInfoList == null) {
			tradeInfoList = new ArrayList<TradeInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				TradeInfo tradeInfo = new TradeInfo();
				int tranCate = SetIntDefault(jsonObj, "tranCate");
				double tranMoney = SetDoubleDefault(jsonObj, "tranMoney");
				String tranContent = StringTool.avoidNull(jsonObj.getString("tranContent"));
				String orderNum = StringTool.avoidNull(jsonObj.getString("orderNum"));
				int userId = SetIntDefault(jsonObj, "userId");
				long AddTime = getDate(jsonObj, "AddTime");
				double flat2 = SetDoubleDefault(jsonObj, "flat2");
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
			Log.e("ToTradeList()", "json数据解析异常");
			e.printStackTrace();
		}
		return tradeInfoList;
	}

	/**
	 * json解析 广告信息 列表
	 */
	public static ArrayList<ADInfo> jsonArrToADList(ArrayList<ADInfo> paiPinInfoList, JSONArray jsonArr) {
		if (paiPinInfoList == null) {
			paiPinInfoList = new ArrayList<ADInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				ADInfo adInfo = new ADInfo();
				int id = SetIntDefault(jsonObj, "Id");
				String Title = StringTool.avoidNull(jsonObj.getString("Title"));
				String Content = StringTool.avoidNull(jsonObj.getString("Content"));
				String Images = StringTool.avoidNull(jsonObj.getString("Images"));
				String AdUrl = StringTool.avoidNull(jsonObj.getString("AdUrl"));
				int Sort = SetIntDefault(jsonObj, "Sort");
				long Addtime = getDate(jsonObj, "AddTime");
				int flat1 = SetIntDefault(jsonObj, "flat1");
				int flat2 = SetIntDefault(jsonObj, "flat2");
				int flat7 = SetIntDefault(jsonObj, "flat7");
				int flat8 = SetIntDefault(jsonObj, "flat8");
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
			// The tag "sonArrToList()" is also used by jsonArrToFindADList, so the two failures
			// cannot be told apart in the log.
			Log.e("sonArrToList()", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfoList;
	}

	/**
	 * json解析 发现界面广告信息 列表
	 */
	public static ArrayList<FindADInfo> jsonArrToFindADList(ArrayList<FindADInfo> paiPinInfoList, JSONArray jsonArr) {
		if (paiPinInfoList == null) {
			paiPinInfoList = new ArrayList<FindADInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				FindADInfo adInfo = new FindADInfo();
				int id = SetIntDefault(jsonObj, "Id");
				String Title = StringTool.avoidNull(jsonObj.getString("Title"));
				String Content = StringTool.avoidNull(jsonObj.getString("Content"));
				String Images = StringTool.avoidNull(jsonObj.getString("Images"));
				String AdUrl = StringTool.avoidNull(jsonObj.getString("AdUrl"));
				int Sort = SetIntDefault(jsonObj, "Sort");
				String Addtime = StringTool.avoidNull(jsonObj.getString("AddTime"));
				int flat1 = SetIntDefault(jsonObj, "flat1");
				int flat2 = SetIntDefault(jsonObj, "flat2");
				int flat7 = SetIntDefault(jsonObj, "flat7");
				int flat8 = SetIntDefault(jsonObj, "flat8");
				String remark1 = StringTool.avoidNull(jsonObj.getString("remark1"));
				String remark2 = StringTool.avoidNull(jsonObj.getString("remark2"));
				String remark3 = StringTool.avoidNull(jsonObj.getString("remark3"));
				String remark4 = StringTool.avoidNull(jsonObj.getString("remark4"));
				String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));
				String remark6 = StringTool.avoidNull(jsonObj.getString("remark6"));
				String RegTim1 = StringTool.avoidNull(jsonObj.getString("RegTim1"));
				String RegTim2 = StringTool.avoidNull(jsonObj.getString("RegTim2"));
				// StartTime and EndTime are read as numbers by SetLongDefault, so they must be
				// numeric values, not date text; otherwise they become -111.
				long StartTime = SetLongDefault(jsonObj, "StartTime");
				long EndTime = SetLongDefault(jsonObj, "EndTime");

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
				adInfo.setStartTime(StartTime);
				adInfo.setEndTime(EndTime);
				paiPinInfoList.add(adInfo);
			}
		} catch (JSONException e) {
			Log.e("sonArrToList()", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfoList;
	}

	/**
	 * 设置paipinInfo
	 */
	private static PaiPinInfo setPaiPinInfo(PaiPinInfo paiPinInfo, JSONObject jsonObj) {
		try {
			int id = SetIntDefault(jsonObj, "Id");
			int UserID = SetIntDefault(jsonObj, "UserID");
			String paipinName = StringTool.avoidNull(jsonObj.getString("paipinName"));
			String paipinNum = StringTool.avoidNull(jsonObj.getString("paipinNum"));
			int paipinCate = SetIntDefault(jsonObj, "paipinCate");
			String cateName = StringTool.avoidNull(jsonObj.getString("cateName"));
			String Material = StringTool.avoidNull(jsonObj.getString("Material"));
			String weights = StringTool.avoidNull(jsonObj.getString("weights"));
			String describle = StringTool.avoidNull(jsonObj.getString("describle"));
			String size = StringTool.avoidNull(jsonObj.getString("size"));
			int Number = SetIntDefault(jsonObj, "Number");
			long y_price = SetLongDefault(jsonObj, "y_price");
			long m_price = SetLongDefault(jsonObj, "m_price");

			long Retain_price = SetLongDefault(jsonObj, "Retain_price");
			long Markup = SetLongDefault(jsonObj, "Markup");

			int loveCount = SetIntDefault(jsonObj, "loveCount");
			int visitCount = SetIntDefault(jsonObj, "visitCount");

			int RoleUse = SetIntDefault(jsonObj, "RoleUse");
			int IsExamine = SetIntDefault(jsonObj, "IsExamine");
			long TimeExamine = SetLongDefault(jsonObj, "TimeExamine");
			int RetainState = SetIntDefault(jsonObj, "RetainState");
			int State = SetIntDefault(jsonObj, "State");
			int IsStock = SetIntDefault(jsonObj, "IsStock");
			int IsRetain_price = SetIntDefault(jsonObj, "IsRetain_price");
			int IsSurplus = SetIntDefault(jsonObj, "IsSurplus");
			// TimeSurplus is read as an int, while the other time values below are longs or raw
			// text.
			int TimeSurplus = SetIntDefault(jsonObj, "TimeSurplus");

			// TimeAdd and TimeYKJ are kept as raw server text, whereas TimeS, TimeE and
			// ActualEndTim are numbers parsed with decimals cut off.
			String TimeAdd = StringTool.avoidNull(jsonObj.getString("TimeAdd"));
			String TimeYKJ = StringTool.avoidNull(jsonObj.getString("TimeYKJ"));
			long TimeS = SetLongDefault(jsonObj, "TimeS");
			long TimeE = SetLongDefault(jsonObj, "TimeE");
			long ActualEndTim = SetLongDefault(jsonObj, "ActualEndTim");
			String PicCarousel = StringTool.avoidNull(jsonObj.getString("PicCarousel"));
			String PicFixedPrice = StringTool.avoidNull(jsonObj.getString("PicFixedPrice"));
			String PicDetails = StringTool.avoidNull(jsonObj.getString("PicDetails"));
			String PicMainTomorrow = StringTool.avoidNull(jsonObj.getString("PicMainTomorrow"));
			String video = StringTool.avoidNull(jsonObj.getString("video"));
			double Freight = SetDoubleDefault(jsonObj, "Freight");
			double InsurancePremium = SetDoubleDefault(jsonObj, "InsurancePremium");
			int Position = SetIntDefault(jsonObj, "Position");
			int Sort = SetIntDefault(jsonObj, "Sort");

			String userTel = StringTool.avoidNull(jsonObj.getString("userTel"));
			String shopName = StringTool.avoidNull(jsonObj.getString("shopName"));
			int Prefecture = SetIntDefault(jsonObj, "Prefecture");
			// 品种
			String pinzhong = StringTool.avoidNull(jsonObj.getString("pinzhong"));
			// 快递名字
			String kuaidiName = StringTool.avoidNull(jsonObj.getString("kuaidiName"));
			// 快递编号
			String kuaidiNum = StringTool.avoidNull(jsonObj.getString("kuaidiNum"));
			// 封顶价
			long s_price = SetLongDefault(jsonObj, "s_price");
			// MarketPrice is the only field read with GetLongDefault, so an absent value gives 0
			// here while the other prices give -111.
			long MarketPrice = GetLongDefault(jsonObj, "MarketPrice");

			paiPinInfo.setPinzhong(pinzhong);
			// 封顶价
			paiPinInfo.setS_price(s_price);
			// 快递名字
			paiPinInfo.setKuaidiName(kuaidiName);
			paiPinInfo.setKuaidiNum(kuaidiNum);

			paiPinInfo.setPrefecture(Prefecture);
			paiPinInfo.setId(id);
			paiPinInfo.setPaipinName(paipinName);
			paiPinInfo.setPaipinNum(paipinNum);
			paiPinInfo.setPaipinCate(paipinCate);
			paiPinInfo.setDescrible(describle);
			paiPinInfo.setSize(size);
			paiPinInfo.setWeights(weights);
			paiPinInfo.setY_price(y_price);
			paiPinInfo.setM_price(m_price);
			paiPinInfo.setRetain_price(Retain_price);// 预留价格
			paiPinInfo.setVisitCount(visitCount);
			paiPinInfo.setLoveCount(loveCount);
			paiPinInfo.setVideo(video);
			paiPinInfo.setShopName(shopName);
			paiPinInfo.setActualEndTim(ActualEndTim);
			paiPinInfo.setUserID(UserID);

			paiPinInfo.setMaterial(Material);
			paiPinInfo.setNumber(Number);
			paiPinInfo.setPicFixedPrice(PicFixedPrice);
			paiPinInfo.setMarkup(Markup);// 加价幅度
			paiPinInfo.setTimeS(TimeS);
			paiPinInfo.setTimeE(TimeE);
			paiPinInfo.setPicMainTomorrow(PicMainTomorrow);
			paiPinInfo.setPicCarousel(PicCarousel);

			paiPinInfo.setPicDetails(PicDetails);
			paiPinInfo.setTimeAdd(TimeAdd);
			paiPinInfo.setTimeYKJ(TimeYKJ);
			paiPinInfo.setFreight(Freight);
			paiPinInfo.setInsurancePremium(InsurancePremium);
			paiPinInfo.setIsExamine(IsExamine);
			paiPinInfo.setPosition(Position);

			paiPinInfo.setState(State);
			paiPinInfo.setIsStock(IsStock);
			paiPinInfo.setSort(Sort);

			paiPinInfo.setRetainState(RetainState);
			paiPinInfo.setRoleUse(RoleUse);
			paiPinInfo.setTimeExamine(TimeExamine);
			paiPinInfo.setCateName(cateName);
			paiPinInfo.setIsRetain_price(IsRetain_price);
			paiPinInfo.setIsSurplus(IsSurplus);
			paiPinInfo.setTimeSurplus(TimeSurplus);
			paiPinInfo.setUserTel(userTel);

			paiPinInfo.setMarketPrice(MarketPrice);
		} catch (JSONException e) {
			Log.e("ToPaiPinInfo()", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfo;
	}

	/**
	 * Fills a SpecialPaiPin in place. The keys "ProuctID" and "S_rice" are read with those exact
	 * spellings; S_rice is stored through setS_price. All reads come first, so a failure leaves
	 * the object unchanged.
	 */
	private static SpecialPaiPin setPaiPinSpecial(SpecialPaiPin paiPinInfo, JSONObject jsonObj) {
		try {
			int id = SetIntDefault(jsonObj, "ID");
			int ProuctID = SetIntDefault(jsonObj, "ProuctID");
			int SpecialID = SetIntDefault(jsonObj, "SpecialID");
			int IsDel = SetIntDefault(jsonObj, "IsDel");
			long TimeAdd = SetLongDefault(jsonObj, "TimeAdd");
			long TimeStr = SetLongDefault(jsonObj, "TimeStr");
			long TimeEnd = SetLongDefault(jsonObj, "TimeEnd");
			long S_rice = SetLongDefault(jsonObj, "S_rice");
			String PaipinName = StringTool.avoidNull(jsonObj.getString("PaipinName"));
			String PicMainTomorrow = StringTool.avoidNull(jsonObj.getString("PicMainTomorrow"));
			int State = SetIntDefault(jsonObj, "State");
			String Pic = StringTool.avoidNull(jsonObj.getString("Pic"));
			long SumPrice = SetLongDefault(jsonObj, "SumPrice");
			int Position = SetIntDefault(jsonObj, "Position");

			paiPinInfo.setId(id);
			paiPinInfo.setProuctID(ProuctID);
			paiPinInfo.setSpecialID(SpecialID);
			paiPinInfo.setIsDel(IsDel);
			paiPinInfo.setTimeAdd(TimeAdd);
			paiPinInfo.setTimeStr(TimeStr);
			paiPinInfo.setTimeEnd(TimeEnd);
			paiPinInfo.setS_price(S_rice);
			paiPinInfo.setPaipinName(PaipinName);
			paiPinInfo.setPicMainTomorrow(PicMainTomorrow);
			paiPinInfo.setState(State);

			paiPinInfo.setPic(Pic);
			paiPinInfo.setSumPrice(SumPrice);
			paiPinInfo.setPosition(Position);
		} catch (JSONException e) {
			Log.e("ToPaiPinInfo()", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfo;
	}

	/**
	 * Fills a SpecialInfo in place and returns the same reference. Times are numbers parsed by
	 * SetLongDefault; all reads come before the setters, so a missing string key leaves the object
	 * untouched.
	 */
	private static SpecialInfo setSpecialInfo(SpecialInfo paiPinInfo, JSONObject jsonObj) {
		try {
			int id = SetIntDefault(jsonObj, "ID");
			String Name = StringTool.avoidNull(jsonObj.getString("Name"));
			String Pic = StringTool.avoidNull(jsonObj.getString("Pic"));
			String PicNo = StringTool.avoidNull(jsonObj.getString("PicNo"));
			int Sort = SetIntDefault(jsonObj, "Sort");
			String Sdesc = StringTool.avoidNull(jsonObj.getString("Sdesc"));

			int IsDel = SetIntDefault(jsonObj, "IsDel");
			long TimeAdd = SetLongDefault(jsonObj, "TimeAdd");
			long TimeStr = SetLongDefault(jsonObj, "TimeStr");
			long TimeEnd = SetLongDefault(jsonObj, "TimeEnd");
			long TimeDel = SetLongDefault(jsonObj, "TimeDel");
			int ProductCount = SetIntDefault(jsonObj, "ProductCount");
			int LoveCount = SetIntDefault(jsonObj, "LoveCount");

			paiPinInfo.setId(id);
			paiPinInfo.setIsDel(IsDel);
			paiPinInfo.setTimeAdd(TimeAdd);
			paiPinInfo.setTimeStr(TimeStr);
			paiPinInfo.setTimeEnd(TimeEnd);
			paiPinInfo.setTimeDel(TimeDel);

			paiPinInfo.setSdesc(Sdesc);
			paiPinInfo.setSort(Sort);
			paiPinInfo.setPicNo(PicNo);
			paiPinInfo.setName(Name);
			paiPinInfo.setPic(Pic);
			paiPinInfo.setProductCount(ProductCount);
			paiPinInfo.setLoveCount(LoveCount);
		} catch (JSONException e) {
			Log.e("setSpecialInfo()", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfo;
	}

	/**
	 * setHistorySpecialInfo catches its own errors, so the catch here sees only a getJSONObject
	 * failure. An item with a missing field is still added, only partly filled.
	 */
	public static ArrayList<HistorySpecialInfo> jsonArrToHistorySpecialList(ArrayList<HistorySpecialInfo> list, JSONArray jsonArray) {
		if (list == null) {
			list = new ArrayList<HistorySpecialInfo>();
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				HistorySpecialInfo info = new HistorySpecialInfo();
				info = setHistorySpecialInfo(info, jsonObj);
				list.add(info);
			}
		} catch (JSONException e) {
			Log.e("AnalyzeServerData", "jsonArrToHistorySpecialList()json数据解析异常");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Unlike the other fill methods, each setter runs right after its read. A missing key
	 * therefore leaves a partly filled object: if "Pic" is absent, ID and Name are set and every
	 * later field keeps its previous value.
	 */
	private static HistorySpecialInfo setHistorySpecialInfo(HistorySpecialInfo info, JSONObject jsonObj) {
		try {
			int ID = SetIntDefault(jsonObj, "ID");
			info.setID(ID);
			String Name = StringTool.avoidNull(jsonObj.getString("Name"));
			info.setName(Name);
			String Pic = StringTool.avoidNull(jsonObj.getString("Pic"));
			info.setPic(Pic);
			String PicNo = StringTool.avoidNull(jsonObj.getString("PicNo"));
			info.setPicNo(PicNo);
			int Sort = SetIntDefault(jsonObj, "Sort");
			info.setSort(Sort);
			String Sdesc = StringTool.avoidNull(jsonObj.getString("Sdesc"));
			info.setSdesc(Sdesc);

			long TimeStr = SetLongDefault(jsonObj, "TimeStr");
			info.setTimeStr(TimeStr);
			long TimeEnd = SetLongDefault(jsonObj, "TimeEnd");
			info.setTimeEnd(TimeEnd);
			long TimeAdd = SetLongDefault(jsonObj, "TimeAdd");
			info.setTimeAdd(TimeAdd);
			long TimeDel = SetLongDefault(jsonObj, "TimeDel");
			info.setTimeDel(TimeDel);
			int IsDel = SetIntDefault(jsonObj,"IsDel");
			info.setIsDel(IsDel);
			int ProductCount = SetIntDefault(jsonObj, "ProductCount");
			info.setProductCount(ProductCount);
			int LoveCount = SetIntDefault(jsonObj, "LoveCount");
			info.setLoveCount(LoveCount);

		} catch (JSONException e) {
			Log.e("AnalyzeServerData", "setHistorySpecialInfo()json数据解析异常");
			e.printStackTrace();
		}
		return info;
	}


	/**
	 * 历史推荐拍品列表解析
	 */
	public static ArrayList<PaiPinInfo> jsonArrToHistoryRecommendList(JSONArray jsonArray, ArrayList<PaiPinInfo> list) {
		if (list == null) {
			list = new ArrayList<PaiPinInfo>();
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PaiPinInfo paiPinInfo = JsonUtils.getJsonObjectByReflect(jsonObject, PaiPinInfo.class);
				list.add(paiPinInfo);
			}
		} catch (JSONException e) {
			Log.e("AnalyzeServerData", "jsonArrToHistoryRecommendList()json数据解析异常");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 推荐列表 获取拍品信息列表
	 */
	public static ArrayList<PaiPinInfo> jsonArrToRecommedPaiPinInfoList(ArrayList<PaiPinInfo> list, JSONArray jsonArr) {
		if (list == null) {
			list = new ArrayList<PaiPinInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				PaiPinInfo paiPinInfo = new PaiPinInfo();
				paiPinInfo = setPaiPinInfo(paiPinInfo, jsonObj);
				int Prefecture = SetIntDefault(jsonObj, "Prefecture");
				paiPinInfo.setPrefecture(Prefecture);
				list.add(paiPinInfo);
			}
		} catch (JSONException e) {
			Log.e("AnalyzeServerData", "jsonArrToRecommedPaiPinInfoList()json数据解析异常");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 历史拍品信息转换
	 */
	public static ArrayList<HistoryPaiPinInfo> jsonObjToHistoryPaipinList(ArrayList<HistoryPaiPinInfo> paiPinInfoList, JSONArray jsonArr) {
		if(paiPinInfoList==null){
			paiPinInfoList=new ArrayList<HistoryPaiPinInfo>();
		}
		try {
			int size=jsonArr.length();
			for (int i = 0; i < size; i++) {
				JSONObject object=jsonArr.getJSONObject(i);
				HistoryPaiPinInfo paiPinInfo= JsonUtils.getJsonObjectByReflect(object,HistoryPaiPinInfo.class);
				paiPinInfoList.add(paiPinInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return paiPinInfoList;
	}

	/**
	 * 拍品信息转换
	 */
	public static ArrayList<PaiPinInfo> jsonArrToList(ArrayList<PaiPinInfo> paiPinInfoList, JSONArray jsonArr) {
		if (paiPinInfoList == null) {
			paiPinInfoList = new ArrayList<PaiPinInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				PaiPinInfo paiPinInfo = new PaiPinInfo();
				paiPinInfo = setPaiPinInfo(paiPinInfo, jsonObj);
				String shopTel = StringTool.avoidNull(jsonObj.getString("shopTel"));
				String Brand = StringTool.avoidNull(jsonObj.getString("Brand"));
				paiPinInfo.setShopTel(shopTel);
				paiPinInfo.setBrand(Brand);
				paiPinInfoList.add(paiPinInfo);
			}
		} catch (JSONException e) {
			Log.e("jsonArrToList()", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfoList;
	}

	/**
	 * setPaiPinSpecial handles its own errors, so every element that is a JSON object is added,
	 * even when some of its keys are missing.
	 */
	public static ArrayList<SpecialPaiPin> jsonArrToPaiPinSpecialList(
			ArrayList<SpecialPaiPin> paiPinInfoList, JSONArray jsonArr) {
		if (paiPinInfoList == null) {
			paiPinInfoList = new ArrayList<SpecialPaiPin>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				SpecialPaiPin paiPinInfo = new SpecialPaiPin();
				paiPinInfo = setPaiPinSpecial(paiPinInfo, jsonObj);
				paiPinInfoList.add(paiPinInfo);
			}
		} catch (JSONException e) {
			Log.e("jsonArrToPaiPinSpecial", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfoList;
	}

	/**
	 * Same pattern as jsonArrToPaiPinSpecialList, using setSpecialInfo, which also catches its own
	 * errors.
	 */
	public static ArrayList<SpecialInfo> jsonArrToSpecialInfoList(
			ArrayList<SpecialInfo> paiPinInfoList, JSONArray jsonArr) {
		if (paiPinInfoList == null) {
			paiPinInfoList = new ArrayList<SpecialInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				SpecialInfo paiPinInfo = new SpecialInfo();
				paiPinInfo = setSpecialInfo(paiPinInfo, jsonObj);
				paiPinInfoList.add(paiPinInfo);
			}
		} catch (JSONException e) {
			Log.e("jsonArrToPaiPinSpecial", "json数据解析异常");
			e.printStackTrace();
		}
		return paiPinInfoList;
	}




	/**
	 * 拍品信息转换
	 */
	public static PaiPinInfo jsonArrToPaiPinInfo(PaiPinInfo paiPinInfo, JSONObject jsonObj) {
		if (paiPinInfo == null) {
			paiPinInfo = new PaiPinInfo();
		}
		paiPinInfo = setPaiPinInfo(paiPinInfo, jsonObj);
		try {
			// The four extra keys are all read before any setter, so a missing "Img" leaves IsDel,
			// shopTel and Brand unset as well.
			String shopTel = StringTool.avoidNull(jsonObj.getString("shopTel"));
			String Brand = StringTool.avoidNull(jsonObj.getString("Brand"));
			int IsDel=SetIntDefault(jsonObj,"IsDel");
			String Img =StringTool.avoidNull(jsonObj.getString("Img"));
			paiPinInfo.setIsDel(IsDel);
			paiPinInfo.setShopTel(shopTel);
			paiPinInfo.setBrand(Brand);
			paiPinInfo.setImg(Img);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paiPinInfo;

	}

	/**
	 * 获取用户信息
	 */
	public static UserInfo jsonObjToUserInfo(UserInfo userInfo,JSONObject jsonObj) {
		if (userInfo==null) {
			userInfo=new UserInfo();
		}
		try {
			int id = SetIntDefault(jsonObj, "Id");
			String userTel = StringTool.avoidNull(jsonObj.getString("userTel"));
			String pwd = StringTool.avoidNull(jsonObj.getString("userPwd"));
			int Uright = SetIntDefault(jsonObj, "Uright");
			String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));
			String relName = StringTool.avoidNull(jsonObj.getString("relName"));
			String linkTel = StringTool.avoidNull(jsonObj.getString("linkTel"));
			String paipinCate = StringTool.avoidNull(jsonObj.getString("paipinCate"));
			String paipinpic = StringTool.avoidNull(jsonObj.getString("paipinpic"));

			String cardId = StringTool.avoidNull(jsonObj.getString("cardId"));
			String cardPic = StringTool.avoidNull(jsonObj.getString("cardPic"));
			int cardIdisPass = SetIntDefault(jsonObj, "cardIdisPass");
			String userEMail = StringTool.avoidNull(jsonObj.getString("userEMail"));
			int sex = SetIntDefault(jsonObj, "sex");
			String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));
			String shopName = StringTool.avoidNull(jsonObj.getString("shopName"));
			String alipaynum = StringTool.avoidNull(jsonObj.getString("alipaynum"));
			String shopQQ = StringTool.avoidNull(jsonObj.getString("shopQQ"));
			String shopWeiXin = StringTool.avoidNull(jsonObj.getString("shopWeiXin"));
			String shopTel = StringTool.avoidNull(jsonObj.getString("shopTel"));
			String shopAddress = StringTool.avoidNull(jsonObj.getString("shopAddress"));
			int isshop = SetIntDefault(jsonObj, "isshop");
			int safetyLeave = SetIntDefault(jsonObj, "safetyLeave");
			int flat1 = SetIntDefault(jsonObj, "flat1");
			int flat2 = SetIntDefault(jsonObj, "flat2");
			int flat7 = SetIntDefault(jsonObj, "flat7");
			int flat8 = SetIntDefault(jsonObj, "flat8");

			String remark1 = StringTool.avoidNull(jsonObj.getString("remark1"));
			String remark2 = StringTool.avoidNull(jsonObj.getString("remark2"));
			String remark3 = StringTool.avoidNull(jsonObj.getString("remark3"));
			// remark4 is read as a double with a 0 fallback, while the other remark keys are
			// required strings.
			double remark4 = SetDoubleDefault(jsonObj, "remark4");// 余额
			String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));
			String remark6 = StringTool.avoidNull(jsonObj.getString("remark6"));
			String RegTim1 = StringTool.avoidNull(jsonObj.getString("RegTim1"));
			String RegTim2 = StringTool.avoidNull(jsonObj.getString("RegTim2"));
			// Age is a long through SetLongDefault, so "30.0" becomes 30 and an absent value
			// becomes -111.
			long Age = SetLongDefault(jsonObj, "Age");// 年龄

			String Education = StringTool.avoidNull(jsonObj.getString("Education"));// 学历
			String Industry = StringTool.avoidNull(jsonObj.getString("Industry"));// 行业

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
			userInfo.setAge(Age);
			userInfo.setEducation(Education);
			userInfo.setIndustry(Industry);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("ToUserInfo()", "json数据解析异常");
		}
		return userInfo;
	}

	/**
	 * 获取用户地址列表
	 */
	public static ArrayList<UserAddress> jsonObjToUserAddressList(ArrayList<UserAddress> addressList,JSONArray jsonArr) {
		if (addressList==null) {
			addressList=new ArrayList<UserAddress>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				UserAddress userAddress = new UserAddress();
				int id = SetIntDefault(jsonObj, "Id");
				int userid = SetIntDefault(jsonObj, "userid");
				String Uname = StringTool.avoidNull(jsonObj.getString("Uname"));
				String UMoblie = StringTool.avoidNull(jsonObj.getString("UMoblie"));
				String cmbProvince = StringTool.avoidNull(jsonObj.getString("cmbProvince"));
				String cmbCity = StringTool.avoidNull(jsonObj.getString("cmbCity"));
				String cmbArea = StringTool.avoidNull(jsonObj.getString("cmbArea"));
				String AddressInfo = StringTool.avoidNull(jsonObj.getString("AddressInfo"));
				int isDefaultAds = SetIntDefault(jsonObj, "isDefaultAds");
				long Addtime = getDate(jsonObj, "Addtime");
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
			Log.e("ToUserAddressList()", "json数据解析异常");
		}
		return addressList;
	}

	/**
	 * 获取用户地址信息
	 */
	public static UserAddress jsonObjToUserAddress(UserAddress userAddress,JSONObject jsonObj) {
		if (userAddress==null) {
			userAddress=new UserAddress();
		}
		try {
			int id = SetIntDefault(jsonObj, "Id");
			int userid = SetIntDefault(jsonObj, "userid");
			String Uname = StringTool.avoidNull(jsonObj.getString("Uname"));
			String UMoblie = StringTool.avoidNull(jsonObj.getString("UMoblie"));
			String cmbProvince = StringTool.avoidNull(jsonObj.getString("cmbProvince"));
			String cmbCity = StringTool.avoidNull(jsonObj.getString("cmbCity"));
			String cmbArea = StringTool.avoidNull(jsonObj.getString("cmbArea"));
			String AddressInfo = StringTool.avoidNull(jsonObj.getString("AddressInfo"));
			String postId = StringTool.avoidNull(jsonObj.getString("postId"));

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
			Log.e("ToUserAddress()", "json数据解析异常");
		}
		return userAddress;
	}



	/**
	 * 获取我的信息
	 */
	public static UserInfo jsonObjToMineInfo(UserInfo userInfo,JSONObject jsonObj) {
		if (userInfo==null) {
			userInfo=new UserInfo();
		}
		try {
			int id = SetIntDefault(jsonObj, "Id");
			String userTel = StringTool.avoidNull(jsonObj.getString("userTel"));
			String pwd = StringTool.avoidNull(jsonObj.getString("userPwd"));
            String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));
			String relName = StringTool.avoidNull(jsonObj.getString("relName"));
			String linkTel = StringTool.avoidNull(jsonObj.getString("linkTel"));
			String cardId = StringTool.avoidNull(jsonObj.getString("cardId"));
			String cardPic = StringTool.avoidNull(jsonObj.getString("cardPic"));
			int cardIdisPass = SetIntDefault(jsonObj, "cardIdisPass");
			String userEMail = StringTool.avoidNull(jsonObj.getString("userEMail"));
			int sex = SetIntDefault(jsonObj, "sex");
			String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));
			int safetyLeave = SetIntDefault(jsonObj, "safetyLeave");
			double remark4 = SetDoubleDefault(jsonObj, "remark4");// 余额
			String remark5 = StringTool.avoidNull(jsonObj.getString("remark5"));

			String Address = StringTool.avoidNull(jsonObj.getString("Address"));
            // addID falls back to -111 when absent, while the Bond amount falls back to 0.
            int  addID = SetIntDefault(jsonObj, "addID");
			int isShop = SetIntDefault(jsonObj, "isshop");// 是否是店铺
			String shopName = StringTool.avoidNull(jsonObj.getString("shopName"));
			String shopTel = StringTool.avoidNull(jsonObj.getString("shopTel"));
			String shopAddress = StringTool.avoidNull(jsonObj.getString("shopAddress"));
			String BackImgUser=StringTool.avoidNull(jsonObj.getString("BackImgUser"));// 用户背景图
			double Bond=SetDoubleDefault(jsonObj,"Bond");//保证金
			long Age = SetLongDefault(jsonObj, "Age");// 年龄
			String Education = StringTool.avoidNull(jsonObj.getString("Education"));// 学历
			String Industry = StringTool.avoidNull(jsonObj.getString("Industry"));// 行业
			String DaShiBackImg =StringTool.avoidNull(jsonObj.getString("DaShiBackImg"));
			userInfo.setId(id);
			userInfo.setUserTel(userTel);
			userInfo.setUserPwd(pwd);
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
			userInfo.setBackImgUser(BackImgUser);
			userInfo.setBond(Bond);
			userInfo.setAge(Age);
			userInfo.setEducation(Education);
			userInfo.setIndustry(Industry);
			userInfo.setDaShiBackImg(DaShiBackImg);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("ToMineInfo()", "json数据解析异常");
		}
		return userInfo;
	}

	/**
	 * 将json对象转换为特定泛型类
	 */
	public static <T> T getVcodeLoginUserInfo(JSONObject jsonObj, Class<T> clazz) {
		T t = null;
		try {
			t=JsonUtils.getJsonObjectByReflect(jsonObj,clazz);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * jsonObject获取int数据，为null时返回-111
	 */
    public static int SetIntDefault(JSONObject jsonObj,String jsonKey){
        // Returns -111 for a missing key or a JSON null, the same way SetLongDefault does.
        // getString yields the text form, so a JSON number 5 and a string "5" both parse to 5. The
        // text must be a plain integer for parseInt. Text that parseInt rejects, for example
        // "5.0" or "", also gives -111.
        int result=-111;
        try{
            // A missing key makes getString throw, and the catch turns that into -111 without the
            // warning that GetIntDefault writes.
            String str=jsonObj.getString(jsonKey);
            if(null!=str&&!str.equals("null"))
                result=Integer.parseInt(str);
        }catch (JSONException | NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }
	/**
	 * jsonObject获取int数据，并转换读取异常
	 */
	private static int GetIntDefault(JSONObject jsonObj, String jsonKey, int defaultResult) {
		// isNull is true for both an absent key and a JSON null; either case returns the default
		// and writes a warning. getInt truncates a fractional number, so 5.7 gives 5 here, while
		// SetIntDefault returns -111 for the same value. A non-numeric value keeps the default
		// silently.
		int result = defaultResult;
		if (!jsonObj.isNull(jsonKey)) {
			try {
				result = jsonObj.getInt(jsonKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.myW("json返回值不应该为null,jsonKey=" + jsonKey);
		}
		return result;
	}
	/**
	 * Defaults to 0 rather than -111; getFriendCircleInfo relies on this for its ids and counts.
	 */
	private static int GetIntDefault(JSONObject jsonObj, String jsonKey) {
		return GetIntDefault(jsonObj, jsonKey, 0);
	}

	/**
	 * jsonObject获取float数据，并转换读取异常
	 */
	public static float SetFloatDefault(JSONObject jsonObj, String jsonKey) {
		// Returns -111 when the key is missing or null; otherwise the text is converted by
		// StringTool.KeepTwo, and a NumberFormatException it raises is caught and also leaves
		// -111.
		float result = -111;
		try {
			String str = jsonObj.getString(jsonKey);
			if(null!=str && !str.equals("null")){
				result = StringTool.KeepTwo(str);
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * jsonObject获取double数据，并转换读取异常
	 */
	public static double SetDoubleDefault(JSONObject jsonObj, String jsonKey) {
		// Returns 0 for a missing key, a JSON null or a value getDouble rejects, and writes a
		// warning in the first two cases only.
		double result = 0;
		if (!jsonObj.isNull(jsonKey)) {
			try {
				result =jsonObj.getDouble(jsonKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.myW("json返回值不应该为null,jsonKey=" + jsonKey);
		}
		return result;
	}

	/**
	 * jsonObject获取Long数据，并转换读取异常
	 */
	public static long SetLongDefault(JSONObject jsonObj, String jsonKey) {
		// Worked cases: "1.5E3" contains E, so getLong converts the exponent form to 1500;
		// "1299.99" is cut at the dot to "1299" and gives 1299; "-3.2" gives -3; "abc" throws
		// NumberFormatException and gives -111, as does a missing key. A genuine value of -111
		// cannot be told apart from these fallbacks.
		long result = -111;
		try {
			String str = jsonObj.getString(jsonKey);
			if(null!=str && !str.equals("null")){
				if(str.contains("E")){
					result = jsonObj.getLong(jsonKey);	
				}else{
					if(str.contains(".")){
						int index = str.indexOf(".");
						str=str.substring(0, index);
					}
					result=Long.parseLong(str);
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns 0 when the key is absent or null, without a warning; a fractional number is
	 * truncated by getLong, so 12.9 gives 12.
	 */
	public static long GetLongDefault(JSONObject jsonObj, String jsonKey) {
		if (!jsonObj.isNull(jsonKey)) {
			try {
				return jsonObj.getLong(jsonKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * jsonObject日期转时间戳
	 */
	public static long getDate(JSONObject jsonObj, String jsonKey) {
		// The value is passed to TimeUtil.getTimestamp as text, even when the server sent a
		// number. A missing key or a JSON null gives -111.
		long result = -111;
		try {
			String str = jsonObj.getString(jsonKey);
			if(null!=str &&!str.equals("null")){
				result = TimeUtil.getTimestamp(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * json数组第一个对象转换为版本信息对象
	 */
	public static VersionInfo jsonArrToVersionInfo(VersionInfo versionInfo, JSONArray jsonArr) {
		// Reads only the first element; later elements are ignored. An empty array makes
		// getJSONObject(0) throw, and the object is returned unchanged.
		if (versionInfo == null) {
			versionInfo=new VersionInfo();
		}
		try {
			JSONObject jsonObj = jsonArr.getJSONObject(0);
			int Id = SetIntDefault(jsonObj, "Id");
			int Number = SetIntDefault(jsonObj, "Number");
			int IsUpgraded = SetIntDefault(jsonObj, "IsUpgraded");
			String Equipment = StringTool.avoidNull(jsonObj.getString("Equipment"));
			String Name = StringTool.avoidNull(jsonObj.getString("Name"));
			String Content = StringTool.avoidNull(jsonObj.getString("Content"));
			versionInfo.setId(Id);
			versionInfo.setContent(Content);
			versionInfo.setEquipment(Equipment);
			versionInfo.setIsUpgraded(IsUpgraded);
			versionInfo.setNumber(Number);
			versionInfo.setName(Name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return versionInfo;
	}

	/**
	 * 好友消息列表解析
	 */
	public static ArrayList<FriendMessageInfo> jsonObjToFriendMessageInfoList(
			ArrayList<FriendMessageInfo> friendMessageList, JSONArray jsonArr) {
		if (friendMessageList == null) {
			friendMessageList = new ArrayList<FriendMessageInfo>();
		}
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				FriendMessageInfo friendCircleInfo = new FriendMessageInfo();
				int ID = SetIntDefault(jsonObj, "ID");
				String Type = StringTool.avoidNull(jsonObj.getString("Type"));

				int COFID = SetIntDefault(jsonObj, "COFID");
				int SendUserID = SetIntDefault(jsonObj, "SendUserID");
				int ForUserID = SetIntDefault(jsonObj, "ForUserID");

				long TimeAdd = jsonObj.getLong("TimeAdd");
                long TimeRead = jsonObj.getLong("TimeRead");
				int  IsRead =  SetIntDefault(jsonObj,"IsRead");
                int IsDel = SetIntDefault(jsonObj, "IsDel");

				String CContent = StringTool.avoidNull(jsonObj.getString("CContent"));
                String PicNo = StringTool.avoidNull(jsonObj.getString("PicNo"));
				String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));
				String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));

				String Comment = StringTool.avoidNull(jsonObj.getString("Comment"));
				friendCircleInfo.setId(ID);
				friendCircleInfo.setType(Type);
				friendCircleInfo.setCOFID(COFID);

				friendCircleInfo.setSendUserID(SendUserID);
				friendCircleInfo.setForUserID(ForUserID);
				friendCircleInfo.setTimeAdd(TimeAdd);
                friendCircleInfo.setTimeRead(TimeRead);
                friendCircleInfo.setIsDel(IsDel);

                friendCircleInfo.setIsRead(IsRead);
				friendCircleInfo.setCContent(CContent);
                friendCircleInfo.setPicNo(PicNo);
				friendCircleInfo.setNickName(nickName);
				friendCircleInfo.setUserPhoto(userPhoto);
				friendCircleInfo.setComment(Comment);
				friendMessageList.add(friendCircleInfo);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Logs through LogUtil.myE with the method name joined to myTag.
			LogUtil.myE("jsonObjToFriendMessageInfoList()," + myTag);
		}
		return friendMessageList;
	}

	/**
	 * 好友动态列表解析
	 */
	public static ArrayList<FriendCircleInfo> jsonObjToFriendCircleInfoList(
			ArrayList<FriendCircleInfo> friendCircleList,
			JSONArray jsonArr) {
		if(friendCircleList == null){
			friendCircleList = new ArrayList<FriendCircleInfo>();
		}
		try {
			for(int i=0;i<jsonArr.length();i++){
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				FriendCircleInfo friendCircleInfo = new FriendCircleInfo();
                friendCircleInfo = getFriendCircleInfo(friendCircleInfo, jsonObj);
				friendCircleList.add(friendCircleInfo);

			} 

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.myE("jsonObjToFriendCircleInfoList(),"+myTag);
		}
		return friendCircleList;
	}

    /**
     * 单个朋友圈对象的解析
     */
    public static FriendCircleInfo getFriendCircleInfo(FriendCircleInfo friendCircleInfo,JSONObject jsonObj) {
        try {
            int ID = GetIntDefault(jsonObj, "ID");
            int UserID = GetIntDefault(jsonObj, "UserID");

            int CountBrowse = GetIntDefault(jsonObj, "CountBrowse");
            int CountShare = GetIntDefault(jsonObj, "CountShare");
            int CountLove = GetIntDefault(jsonObj, "CountLove");
            int CountComment = GetIntDefault(jsonObj, "CountComment");


            String CContent = StringTool.avoidNull(jsonObj.getString("CContent"));
            String PicNo = StringTool.avoidNull(jsonObj.getString("PicNo"));
			// The server key IsActive is stored through setIsOpen.
			int IsActive = SetIntDefault(jsonObj, "IsActive");

            int IsDel = SetIntDefault(jsonObj, "IsDel");
            int IsRecommend = SetIntDefault(jsonObj, "IsRecommend");
            // TimeAdd here gives 0 when absent, whereas the like, message and comment parsers read
            // it with getLong and throw.
            long TimeAdd =  GetLongDefault(jsonObj,"TimeAdd");
            String userTel = StringTool.avoidNull(jsonObj.getString("userTel"));

            String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));
            String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));


			// The key is read as "CateID" with a capital D.
			int CateId = SetIntDefault(jsonObj,"CateID");
			String CateName = StringTool.avoidNull(jsonObj.getString("CateName"));
			int flat8 = SetIntDefault(jsonObj,"flat8");
			
			String fengxiangContent = StringTool.avoidNull(jsonObj.getString("fengxiangContent"));
			String fengxiangpicNo = StringTool.avoidNull(jsonObj.getString("fengxiangpicNo"));
			int productid = GetIntDefault(jsonObj,"productid");

            friendCircleInfo.setId(ID);
            friendCircleInfo.setUserID(UserID);
            friendCircleInfo.setCountBrowse(CountBrowse);
            friendCircleInfo.setCountShare(CountShare);
            friendCircleInfo.setCountLove(CountLove);
            friendCircleInfo.setCountComment(CountComment);
            friendCircleInfo.setCContent(CContent);
            friendCircleInfo.setPicNo(PicNo);
			friendCircleInfo.setIsOpen(IsActive);
            friendCircleInfo.setIsDel(IsDel);
            friendCircleInfo.setIsRecommend(IsRecommend);
            friendCircleInfo.setTimeAdd(TimeAdd);
            friendCircleInfo.setUserTel(userTel);
            friendCircleInfo.setNickName(nickName);
            friendCircleInfo.setUserPhoto(userPhoto);
            
			friendCircleInfo.setCateID(CateId);
			friendCircleInfo.setCateName(CateName);
			// flat8 is stored through setFlag8.
			friendCircleInfo.setFlag8(flat8);
			friendCircleInfo.setFengxiangContent(fengxiangContent);
			friendCircleInfo.setProductid(productid);
			friendCircleInfo.setFengxiangpicNo(fengxiangpicNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return friendCircleInfo;
    }

	/**
	 * 朋友点赞信息解析
	 */
	public static ArrayList<FriendLikeInfo> jsonObjToFriendLikeInfoList(
			ArrayList<FriendLikeInfo> friendCircleList,
			JSONArray jsonArr) {
		if(friendCircleList == null){
			friendCircleList = new ArrayList<FriendLikeInfo>();
		}
		try {
			for(int i=0;i<jsonArr.length();i++){
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				FriendLikeInfo friendCircleInfo = new FriendLikeInfo();
                int ID = SetIntDefault(jsonObj, "ID");
                int UserID = SetIntDefault(jsonObj, "UserID");
                int COFID = SetIntDefault(jsonObj, "COFID");
				int ReleaseUserID = SetIntDefault(jsonObj,"ReleaseUserID");
				int IsRead = SetIntDefault(jsonObj,"IsRead");


                long TimeAdd =  jsonObj.getLong("TimeAdd");
				String userTel =StringTool.avoidNull(jsonObj.getString("userTel"));
				String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));
				String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));



                friendCircleInfo.setId(ID);
                friendCircleInfo.setUserID(UserID);
                friendCircleInfo.setCOFID(COFID);
				friendCircleInfo.setReleaseUserID(ReleaseUserID);
				friendCircleInfo.setIsRead(IsRead);


                friendCircleInfo.setTimeAdd(TimeAdd);
				friendCircleInfo.setUserTel(userTel);
				friendCircleInfo.setNickName(nickName);
				friendCircleInfo.setUserPhoto(userPhoto);
				friendCircleList.add(friendCircleInfo);

			} 

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.myE("jsonObjToFriendLikeInfoList(),"+myTag);
		}
		return friendCircleList;
	}

	/**
	 * 朋友评论信息解析
	 */
	public static ArrayList<FriendCommentInfo> jsonObjToFriendCommentInfoList(
			ArrayList<FriendCommentInfo> friendCircleList,
			JSONArray jsonArr) {
		if(friendCircleList == null){
			friendCircleList = new ArrayList<FriendCommentInfo>();
		}
		try {
			for(int i=0;i<jsonArr.length();i++){
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				FriendCommentInfo friendCircleInfo = new FriendCommentInfo();
                int ID = SetIntDefault(jsonObj, "ID");
                int UserID = SetIntDefault(jsonObj, "UserID");
                int COFID = SetIntDefault(jsonObj, "COFID");
                int CommentID = SetIntDefault(jsonObj, "CommentID");
                int ReplyUserID = SetIntDefault(jsonObj, "ReplyUserID");
                int ReleaseUserID = SetIntDefault(jsonObj, "ReleaseUserID");
                String Content =StringTool.avoidNull(jsonObj.getString("Content"));
                int IsDel = SetIntDefault(jsonObj, "IsDel");
                int IsRead = SetIntDefault(jsonObj, "IsRead");
                long TimeAdd =  jsonObj.getLong("TimeAdd");
				String userTel =StringTool.avoidNull(jsonObj.getString("userTel"));
				String nickName = StringTool.avoidNull(jsonObj.getString("nickName"));
				String userPhoto = StringTool.avoidNull(jsonObj.getString("userPhoto"));
				String ReplyUserName = StringTool.avoidNull(jsonObj.getString("ReplyUserName"));

                friendCircleInfo.setId(ID);
                friendCircleInfo.setUserID(UserID);
                friendCircleInfo.setCOFID(COFID);

                friendCircleInfo.setCommentID(CommentID);
                friendCircleInfo.setReplyUserID(ReplyUserID);
                friendCircleInfo.setReleaseUserID(ReleaseUserID);

                friendCircleInfo.setContent(Content);
                friendCircleInfo.setIsDel(IsDel);
                friendCircleInfo.setIsRead(IsRead);
				friendCircleInfo.setTimeAdd(TimeAdd);
				friendCircleInfo.setUserTel(userTel);

				friendCircleInfo.setNickName(nickName);
				friendCircleInfo.setUserPhoto(userPhoto);
				friendCircleInfo.setReplyUserName(ReplyUserName);

				friendCircleList.add(friendCircleInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.myE("jsonObjToFriendCommentInfoList(),"+myTag);
		}
		return friendCircleList;
	}

	/**
	 * Maps each element by reflection into a FindMoudleDetailInfo and appends it. The first JSON
	 * or reflection failure ends the loop, keeping earlier items.
	 */
	public static ArrayList<FindMoudleDetailInfo> jsonArrToFindTypeDetailInfoList(JSONArray jsonArray,
																			ArrayList<FindMoudleDetailInfo> list) {
		if (list == null) {
			list = new ArrayList<FindMoudleDetailInfo>();
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FindMoudleDetailInfo findMoudleInfo = JsonUtils.getJsonObjectByReflect(jsonObject, FindMoudleDetailInfo.class);
				list.add(findMoudleInfo);
			}
		} catch (JSONException e) {
			Log.e("AnalyzeServerData", "jsonArrToFindTypeDetailInfoList()json数据解析异常");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Same reflection mapping for FindActivityInfo; only JSON failures are written to Log, while
	 * reflection failures are just printed.
	 */
	public static ArrayList<FindActivityInfo> jsonArrToFindActivityInfoList(JSONArray jsonArray,
			ArrayList<FindActivityInfo> list) {
		if (list == null) {
			list = new ArrayList<FindActivityInfo>();
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FindActivityInfo findMoudleInfo = JsonUtils.getJsonObjectByReflect(jsonObject, FindActivityInfo.class);
				list.add(findMoudleInfo);
			}
		} catch (JSONException e) {
			Log.e("AnalyzeServerData", "jsonArrToFindActivityInfoList()json数据解析异常");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same reflection mapping for FindNewsInfo, taking the array first and the list second.
	 */
	public static ArrayList<FindNewsInfo> jsonArrToFindFindNewsInfoList(JSONArray jsonArray,
																					  ArrayList<FindNewsInfo> list) {
		if (list == null) {
			list = new ArrayList<FindNewsInfo>();
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FindNewsInfo findMoudleInfo = JsonUtils.getJsonObjectByReflect(jsonObject, FindNewsInfo.class);
				list.add(findMoudleInfo);
			}
		} catch (JSONException e) {
			Log.e("AnalyzeServerData", "jsonArrToFindFindNewsInfoList()json数据解析异常");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same reflection mapping for FindModuleInfo.
	 */
	public static ArrayList<FindModuleInfo> jsonArrToFindTypeInfoList(JSONArray jsonArray,
			ArrayList<FindModuleInfo> list) {
		if (list == null) {
			list = new ArrayList<FindModuleInfo>();
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FindModuleInfo findModuleInfo = JsonUtils.getJsonObjectByReflect(jsonObject, FindModuleInfo.class);
				list.add(findModuleInfo);
			}
		} catch (JSONException e) {
			Log.e("AnalyzeServerData", "jsonArrToHistoryRecommendList()json数据解析异常");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns null when jsonObject is null. A non-null kuaidi100Info is replaced by the reflection
	 * result, so the passed object is only returned when mapping fails. The data text is then
	 * parsed again as an array of detail entries. setDetail runs only after the loop finishes, so
	 * a failing detail leaves detail as the mapped object had it.
	 */
	public static Kuaidi100Info jsonObjectToKuadi100Info(JSONObject jsonObject, Kuaidi100Info kuaidi100Info) {
		if(jsonObject==null) {
			return null;
		}
		if(kuaidi100Info==null) {
			kuaidi100Info = new Kuaidi100Info();
		}
		try {
			kuaidi100Info = JsonUtils.getJsonObjectByReflect(jsonObject, Kuaidi100Info.class);
			ArrayList<Kuaidi100Detail> detail = new ArrayList<>();
			JSONArray jsonArray= new JSONArray(kuaidi100Info.getData());
			int length = jsonArray.length();
			for(int i=0;i<length;i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			Kuaidi100Detail kuaidi100Detail = JsonUtils.getJsonObjectByReflect(object, Kuaidi100Detail.class);
			detail.add(kuaidi100Detail);
			}
		kuaidi100Info.setDetail(detail);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return kuaidi100Info;
	}
}
