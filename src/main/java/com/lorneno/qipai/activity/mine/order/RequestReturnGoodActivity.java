/*
 * Shows an order's goods with the shop's return contact details and submits a return request with
 * a courier number and a reason. onCreate sets up the views and then calls initData. initData
 * reads the order from the launching Intent and fills in the header. It then takes the shop
 * contact either from a service request or from stored preferences. Results arrive as broadcasts:
 * one receiver fills in the shop fields, and the other handles the submit outcome by broadcasting
 * order-list refreshes and closing the screen. Both receivers are registered in initData and
 * unregistered in onDestroy.
 */
package com.lorneno.qipai.activity.mine.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 申请退货
 */
public class RequestReturnGoodActivity extends BasicActivity implements View.OnClickListener {
	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String myTag = getClass().getSimpleName();
	private ImageView iv_back;//返回按钮
	private TextView tv_orderNum;//订单号
	private TextView tv_paipinName;//拍品标题
	private TextView tv_total_fee;//订单价格
	private ImageView iv_good;//缩略图
	private Button btn_submint;//提交按钮
	private TextView tv_shop_name;
	private TextView tv_shop_phone;
	private TextView tv_shop_address; 
	
	private EditText et_kd_num;//快递单号
	private EditText et_reason;//退货原因
	
	private OrderInfo orderInfo;
	private MineInfoService mineInfoService;
	private BroadcastReceiver getMineInfoReceiver;//获取商家信息广播接收器
	private BroadcastReceiver returnReceiver;//申请退货广播接收器
	private UserInfo userInfo;
	private OrderInfoService orderInfoService;
	
	/**
	 * Copied from the order in initData, like shopId; both stay 0 if the order extra is null.
	 */
	private int orderId;
	private int shopId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rquest_return);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_orderNum = (TextView)findViewById(R.id.tv_orderNum);
		tv_paipinName = (TextView)findViewById(R.id.tv_paipinName);
		tv_total_fee = (TextView)findViewById(R.id.tv_total_fee);
		iv_good = (ImageView)findViewById(R.id.iv_good);
		btn_submint = (Button)findViewById(R.id.btn_submint);
		tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_shop_phone = (TextView)findViewById(R.id.tv_shop_phone);
		tv_shop_address = (TextView)findViewById(R.id.tv_shop_address);
		et_kd_num = (EditText)findViewById(R.id.et_kd_num);
		et_reason = (EditText)findViewById(R.id.et_reason);
		
		iv_back.setOnClickListener(this);
		btn_submint.setOnClickListener(this);
	}

	private void initData() {
		// getExtras() must be non-null here; the order is read from the key BUNDLE_ORDER_INFO.
		orderInfo = (OrderInfo) getIntent().getExtras().getParcelable("BUNDLE_ORDER_INFO");
		mineInfoService = MineInfoService.getInstance(this);
		orderInfoService = OrderInfoService.getInstance(this);
		if(orderInfo != null){
			orderId = orderInfo.getId();
			shopId = orderInfo.getShopId();
			//加载拍品图片
			if(!TextUtils.isEmpty(orderInfo.getYKJ_pic())){
				GlideUtils.loadStringRes(iv_good, orderInfo.getYKJ_pic(), null, null);
			}else{
				GlideUtils.loadStringRes(iv_good, orderInfo.getPicMain(), null, null);
			}
			tv_orderNum.setText(orderInfo.getOrderNum());
			// The title is cut by StringTool.sub with a limit of 20.
			tv_paipinName.setText(StringTool.sub(orderInfo.getPaipinName(), 20));
			tv_total_fee.setText(Constants.RMBTag + orderInfo.getTotal_fee());
		}
		
		getMineInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				// When this is null, the shop fields keep their current text and only a failure
				// toast is shown.
				userInfo = (UserInfo) myBundle.getParcelable("BUNDLE_MINE_INFO");
				if(userInfo != null){
					tv_shop_name.setText(userInfo.getShopName());
					tv_shop_phone.setText(userInfo.getShopTel());
					tv_shop_address.setText(userInfo.getShopAddress());
				}else{
					showShortToast("获取商家信息失败");
				}
			}
		};
		returnReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The submit result flag decides the outcome: "1001" takes the success path and
				// "1040" shows the not-returnable message. Any other value, null included, gets
				// the generic error toast and the code is logged.
				String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					// Two separate broadcasts go out so that both the full order list and the
					// return-order list reload before this screen closes.
					Intent myIntent = new Intent();
					myIntent.setAction("BROADCAST_REFRESH_ALL_ORDER");
					sendBroadcast(myIntent);//刷新全部订单
					
					Intent myIntent1 = new Intent();
					myIntent1.setAction("BROADCAST_REFRESH_RETURN_ORDER");
					sendBroadcast(myIntent1);//刷新退货订单
					finish();
				}else if(code != null && code.equals("1040")){
					showShortToast("该订单不支持退货");
				}else{
					errorToast("提交失败", code);
					Log.d(myTag, "code:"+code);
				}
				
			}
		};
		
		// A flat8 of 0 fetches the shop info by shopId, which getMineInfoReceiver then displays.
		// Any other value shows a fixed shop name with the address and phone saved under
		// SHOP_ADDRESS and SHOP_PHONE, or empty text if they are absent.
		if(orderInfo.getFlat8() == 0){
			mineInfoService.GetMerchantInfoByUserID(shopId);
		}else{
			String shopAddress = SharedPreferencesRole.getInstance(this).getString("SHOP_ADDRESS", "");
			String shopPhone = SharedPreferencesRole.getInstance(this).getString("SHOP_PHONE", "");
			tv_shop_name.setText("启拍自营");
			tv_shop_phone.setText(shopPhone);
			tv_shop_address.setText(shopAddress);
		}
		
		// Both receivers stay registered until onDestroy.
		MyAndroidUtils.registerAppReceiver(this, getMineInfoReceiver, new IntentFilter("BROADCAST_GET_MERCHANTS_INFO_RESULT"));
		MyAndroidUtils.registerAppReceiver(this, returnReceiver, new IntentFilter("BROADCAST_CONFIRM_RETURN"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			// The close animation is applied right after finish, so the back arrow leaves with the
			// custom transition.
			overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);	
			break;
			
		case R.id.btn_submint:
			String kdNum = et_kd_num.getText().toString();
			String reason = et_reason.getText().toString();
			// Only the courier number is required; an empty reason is still submitted.
			if (TextUtils.isEmpty(kdNum)) {
				showShortToast(getResources().getString(R.string.kuaidi_num_hint));
				return;
			}
			// The screen stays open after this call; returnReceiver closes it only when the flag
			// is 1001.
			orderInfoService.confirmReturn(orderId, kdNum, reason);
			break;
			
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the two registrations in initData.
		unregisterReceiver(getMineInfoReceiver);
		unregisterReceiver(returnReceiver);
	}
}
