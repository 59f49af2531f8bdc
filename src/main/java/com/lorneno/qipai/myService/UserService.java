package com.lorneno.qipai.myService;

import android.content.Context;
import android.os.Bundle;

import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.tools.json.AnalyzeServerData;

import org.json.JSONException;

/**
 * 登录与注册
 */
public class UserService extends BaseService {
	private static UserService userService;

	private UserService(Context context) {
		super(context);
	}

	public static synchronized UserService getInstance(Context context) {
		if (userService == null) {
			userService = new UserService(context);
		} else {
			userService.setContext(context);
		}
		return userService;
	}

	/** 密码登录 */
	public void getLoginUserData(String phone, String pwd) {
		call("CustomerInfo_Login", params("userTel", phone, "userPwd", pwd), "BROADCAST_LOGIN_RESULT", null,
				new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelable("BUNDLE_LOGIN_RESULT",
									AnalyzeServerData.jsonObjToUserInfo(new UserInfo(), dataObject(json)));
						}
					}
				});
	}

	/** 验证码登录（新号码同时注册） */
	public void customerInfo_LoginOrRegister(String phone, String code) {
		call("CustomerInfo_LoginOrRegister", params("userTel", phone, "code", code), "BROADCAST_LOGIN_RESULT",
				null, new ResultParser() {
					@Override
					public void parse(String code, String json, Bundle bundle) throws JSONException {
						if (ok(code)) {
							bundle.putParcelable("BUNDLE_LOGIN_RESULT",
									AnalyzeServerData.getVcodeLoginUserInfo(dataObject(json), UserInfo.class));
						}
					}
				});
	}

	/** 注册 */
	public void registerCount(String phone, String pwd, String code, String channel) {
		call("CustomerInfo_Register", params("userTel", phone, "userPwd", pwd, "code", code, "channel", channel),
				BroadcastConstants.BROADCAST_USER_REGISTER, null, null);
	}
}
