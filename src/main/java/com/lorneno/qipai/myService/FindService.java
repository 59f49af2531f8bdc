package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.data.FindActivityInfo;
import com.lorneno.qipai.data.FindModuleInfo;
import com.lorneno.qipai.data.FindMoudleDetailInfo;
import com.lorneno.qipai.data.FindNewsInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 发现
 */
public class FindService extends BaseService {
	private static FindService findService;

	private FindService(Context context) {
		super(context);
	}

	public static synchronized FindService getInstance(Context context) {
		if (findService == null) {
			findService = new FindService(context);
		} else {
			findService.setContext(context);
		}
		return findService;
	}

	/** 活动列表 */
	public void GetActivityList(int pageSize, int pageIndex) {
		call("GetActivityList", params("pageSize", pageSize, "pageIndex", pageIndex), "BROADCAST_FIND_ACTIVITY_LIST",
				null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelableArrayList("BUNDLE_OBJECT", AnalyzeServerData
									.jsonArrToFindActivityInfoList(dataArray(json), new ArrayList<FindActivityInfo>()));
						}
					}
				});
	}

	/** 发现的模块 */
	public void GetFindTypeList() {
		call("GetFindTypeList", params(), "BROADCAST_FIND_TYPE_LIST", null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					bundle.putParcelableArrayList("BUNDLE_OBJECT", AnalyzeServerData
							.jsonArrToFindTypeInfoList(dataArray(json), new ArrayList<FindModuleInfo>()));
				}
			}
		});
	}

	/** 模块内容，typeId 2 大师，3 笔记 */
	public void GetFindeListByTypeID(int typeId, int pageSize, int pageIndex) {
		call("GetFindeListByTypeID", params("typeId", typeId, "pageSize", pageSize, "pageIndex", pageIndex),
				"BROADCAST_FIND_GET_LIST_BY_ID", null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelableArrayList("BUNDLE_OBJECT", AnalyzeServerData
									.jsonArrToFindTypeDetailInfoList(dataArray(json), new ArrayList<FindMoudleDetailInfo>()));
						}
					}
				});
	}

	/** 资讯列表 */
	public void GetNewsList(int pageSize, int pageIndex, String action) {
		call("GetNewsList", params("pageSize", pageSize, "pageIndex", pageIndex), action, null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					bundle.putParcelableArrayList("BUNDLE_OBJECT", AnalyzeServerData
							.jsonArrToFindFindNewsInfoList(dataArray(json), new ArrayList<FindNewsInfo>()));
				}
			}
		});
	}
}
