package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.data.SysNewsInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 系统消息
 */
public class SysNewsService extends BaseService {
	private static SysNewsService sysNewsService;

	private SysNewsService(Context context) {
		super(context);
	}

	public static synchronized SysNewsService getInstance(Context context) {
		if (sysNewsService == null) {
			sysNewsService = new SysNewsService(context);
		} else {
			sysNewsService.setContext(context);
		}
		return sysNewsService;
	}

	public void getAllSysNews(int userId, int pageSize, int pageIndex) {
		call("GetSysNewsList", params("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
				"BROADCAST_SYSNEWS", null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelableArrayList("BUNDLE_SYSNEWS_INFO", AnalyzeServerData
									.jsonObjToSysNewsList(new ArrayList<SysNewsInfo>(), dataArray(json)));
						}
					}
				});
	}

	/** 未读消息数，1001时BUNDLE_OBJECT为数字文本 */
	public void getUnreadCount(int userId) {
		call("GetUnreadCount", params("userId", userId), "BROADCAST_UNREAD_COUNT", null, new ResultParser() {
			@Override
			public void parse(String code, String json, Bundle bundle) throws JSONException {
				if (ok(code)) {
					bundle.putString("BUNDLE_OBJECT", dataString(json));
				}
			}
		});
	}

	/** 标为已读，BUNDLE_OBJECT带回newsId */
	public void changeState(int userId, int newsId) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_OBJECT", newsId);
		call("ChangeNewsState", params("userId", userId, "newsId", newsId), "BROADCAST_CHANGE_SYSNEWS_STATE",
				bundle, null);
	}

	/** 全部标为已读 */
	public void NesReadAll(int userId) {
		call("NesReadAll", params("userId", userId), "BROADCAST_NEWS_READALL", null, null);
	}
}
