/*
 * Receives WeChat pay results. On creation and on each new intent it passes the intent to the
 * WeChat API, which calls back onReq or onResp; every callback ends by finishing the activity. A
 * successful payment is reported through an app-local broadcast.
 */
package com.lorneno.qipai.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.BroadcastConstants;
import com.lorneno.qipai.constants.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BasicActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	private static final String TAG=Constants.LogTag;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent reads the result carried by the intent and dispatches it to onReq or onResp
        // on this activity.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates getIntent so later reads see the intent that actually delivered this result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	//收到消息。
	@Override
	public void onReq(BaseReq req) {
        Log.d(TAG, "req:"+req.getType());
        finish();
	}

	//请求返回的结果
	@Override
	public void onResp(BaseResp resp) {
        int errCode=resp.errCode;
        Log.d(TAG, "onResp, errCode = " +errCode);
        //5: 微信支付结果
        if(resp.getType() == 5){
            if(errCode == 0){
            	Intent it = new Intent();
        		it.setAction(BroadcastConstants.BROADCAST_WX_PAY_SUCESS);
        		// Setting the package limits delivery to receivers inside this app.
        		it.setPackage(getPackageName());
        		sendBroadcast(it);
            }else if(errCode == -1){
            	errorToast("支付错误",String.valueOf(errCode));
            }else if(errCode == -2){
            	showShortToast("取消支付");
            }else{
            	Log.d(TAG, "未知code:"+errCode);
            }
        }else{
        	Log.d(TAG, "其他支付方式");
        }
        // Runs for every result type and code, so the activity never stays on screen after
        // handling a response.
        finish();
	}
}
