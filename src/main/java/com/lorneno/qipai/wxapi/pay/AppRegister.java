/*
 * Registers the app's WeChat app id with the SDK each time this receiver gets a broadcast; the
 * intent's contents are not read.
 */
package com.lorneno.qipai.wxapi.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The API is created without an app id; the id is supplied by the following registerApp
		// call.
		IWXAPI api = WXAPIFactory.createWXAPI(context,null);
		//将应用的appId注册到微信
		api.registerApp("YOUR_WX_APP_ID");
	}
}
