package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.SilverInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 银币
 */
public class SilverInfoService extends BaseService {
	private static SilverInfoService silverInfoService;

	private SilverInfoService(Context context) {
		super(context);
	}

	public static synchronized SilverInfoService getInstance(Context context) {
		if (silverInfoService == null) {
			silverInfoService = new SilverInfoService(context);
		} else {
			silverInfoService.setContext(context);
		}
		return silverInfoService;
	}

	/** 银币数量 */
	public void getSilverCount(int userId) {
		call("GetSilverCount", params("userId", userId), BroadcastConstants.BROADCAST_MY_SILVER, null,
				new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putString("BUNDLE_SILVER_COUNT", dataString(json));
						}
					}
				});
	}

	/** 银币记录 */
	public void getSilverInfo(int userId, int pageSize, int pageIndex) {
		call("GetSilverLogList", params("userId", userId, "pageSize", pageSize, "pageIndex", pageIndex),
				BroadcastConstants.BROADCAST_SILVER_INFO, null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelableArrayList("BUNDLE_TRADE_DETAIL", AnalyzeServerData
									.jsonObjToSilverList(new ArrayList<SilverInfo>(), dataArray(json)));
						}
					}
				});
	}

	/** 余额兑换银币 */
	public void balanceTosilver(int userId, String money, int silver) {
		call("BalanceToSilver", params("userId", userId, "money", money, "silver", silver),
				"BROADCAST_BALANCE_CONVERT", null, null);
	}

	/** 银票兑换银币 */
	public void useNote(int userId, String note) {
		call("UseNote", params("userId", userId, "noteCode", note), BroadcastConstants.BROADCAST_NOTE_CONVERT, null, null);
	}

	/** 今天能否领生日银币 */
	public void MoneyBirthday(int userId) {
		call("MoneyBirthday", params("userId", userId), BroadcastConstants.BROADCAST_MONEY_BIRTHDAY, null, null);
	}
}
