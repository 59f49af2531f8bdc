package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流查询
 */
public class WuliuInfoService extends BaseService {
	private static WuliuInfoService wuliuInfoService;

	private WuliuInfoService(Context context) {
		super(context);
	}

	public static synchronized WuliuInfoService getInstance(Context context) {
		if (wuliuInfoService == null) {
			wuliuInfoService = new WuliuInfoService(context);
		} else {
			wuliuInfoService.setContext(context);
		}
		return wuliuInfoService;
	}

	/** 1001时BUNDLE_WULIU为物流信息，否则"message"为提示 */
	public void GetWuLiuInfo(String kdNum, String kdMailNum) {
		call("GetWuLiuInfo", params("kdNum", kdNum, "kdMailNum", kdMailNum), "BROADCAST_LOGISTICS", null,
				new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelable("BUNDLE_WULIU",
									AnalyzeServerData.jsonObjToKuaidi100InfoList(dataObject(json).toString()));
						} else if (new JSONObject(json).optJSONObject("data") != null) {
							bundle.putString("message", dataObject(json).optString("message"));
						}
					}
				});
	}
}
