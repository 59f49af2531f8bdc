package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.lorneno.qipai.data.FollowInfo;
import com.lorneno.qipai.data.PaiPinItemInfo;
import com.lorneno.qipai.tools.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 大师：关注、粉丝、大师一口价、背景图
 */
public class MasterInfoService extends BaseService {
	private static MasterInfoService masterInfoService;

	private MasterInfoService(Context context) {
		super(context);
	}

	public static synchronized MasterInfoService getInstance(Context context) {
		if (masterInfoService == null) {
			masterInfoService = new MasterInfoService(context);
		} else {
			masterInfoService.setContext(context);
		}
		return masterInfoService;
	}

	/** 按字段名反射解析data数组 */
	private static <T extends Parcelable> ArrayList<T> reflectList(String json, Class<T> cls)
			throws JSONException {
		ArrayList<T> list = new ArrayList<T>();
		JSONArray array = dataArray(json);
		try {
			for (int i = 0; i < array.length(); i++) {
				list.add(JsonUtils.getJsonObjectByReflect(array.getJSONObject(i), cls));
			}
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e.toString());
		}
		return list;
	}

	/** 1001时把关注/粉丝列表放进BUNDLE_OBJECT */
	private static final ResultParser FOLLOW_LIST = new ResultParser() {
		@Override
		public void parse(String code, String json, Bundle bundle) throws JSONException {
			if (ok(code)) {
				bundle.putParcelableArrayList("BUNDLE_OBJECT", reflectList(json, FollowInfo.class));
			}
		}
	};

	/** 是否已关注（data.IsAttr → BUNDLE_OBJECT，1 已关注）和粉丝数（data.Count → BUNDLE_ADDRESS_INFO） */
	public void GetAttrCount(int userId, int masterId, String action) {
		call("GetAttrCount", params("userId", userId, "masterId", masterId), action, null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					JSONObject data = dataObject(json);
					bundle.putInt("BUNDLE_OBJECT", data.getInt("IsAttr"));
					bundle.putInt("BUNDLE_ADDRESS_INFO", data.getInt("Count"));
				}
			}
		});
	}

	/** 关注/取消关注，BUNDLE_OBJECT 1 为已关注；BUNDLE_PAIPIN_CONTENT带回position */
	public void SetAttrRecord(int userId, int masterId, String action, int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_PAIPIN_CONTENT", position);
		call("SetAttrRecord", params("userId", userId, "masterId", masterId), action, bundle, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					bundle.putInt("BUNDLE_OBJECT", new JSONObject(json).optInt("data"));
				}
			}
		});
	}

	/** 上传大师页背景图 */
	public void UpdateDaShiBackImg(String masterId, String image, String action) {
		call("UpdateDaShiBackImg", params("userId", masterId, "image", image), action, null, null);
	}

	/** 大师的一口价拍品 */
	public void GetListdashiyikoujia(int masterId, int pageSize, int pageIndex, String action) {
		call("GetListdashiyikoujia", params("userId", masterId, "pageSize", pageSize, "pageIndex", pageIndex),
				action, null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelableArrayList("BUNDLE_PAIPIN_CONTENT",
									reflectList(json, PaiPinItemInfo.class));
						}
					}
				});
	}

	/** 我关注的大师 */
	public void GetAttrRecord(int userId, int pageSize, int pageIndex, String action) {
		call("GetAttrRecord", params("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex), action, null,
				FOLLOW_LIST);
	}

	/** 我的粉丝 */
	public void GetFansList(int userId, int pageSize, int pageIndex, String action) {
		call("GetFansList", params("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex), action, null,
				FOLLOW_LIST);
	}
}
