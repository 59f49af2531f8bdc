/*
 * Lists the logged-in user's delivery addresses and opens the add screen. initData builds the
 * adapter over an empty list, registers two receivers and requests the list. The list-result
 * broadcast replaces the adapter's data. A refresh broadcast, such as BROADCAST_REFRESH_ADDRESS
 * sent by the add screen, simply requests the list again. Leaving by the back arrow or the back
 * key first broadcasts BROADCAST_REFRESH_MINE_ADDRESS.
 */
package com.lorneno.qipai.activity.mine.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.AddressAdapter;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.myService.AddressInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心  收货地址
 *
 */
public class AddressActivity extends BasicActivity implements View.OnClickListener{
	/**
	 * Request code for starting the add screen; onActivityResult compares against it.
	 */
	private final static int REQUESTCODE_ADD = 1;//新增收货地址requestcode

	//返回按钮
	private ImageView iv_back;
	//地址列表
	private ListView lv_address;
	//广播接收器
	private BroadcastReceiver getAddressListReceiver;
	private BroadcastReceiver refreshAddressReceiver;
	//适配器
	private AddressAdapter addressAdapter;
	
	/**
	 * Application context set in initView, so initView must run before initData builds the adapter
	 * with it.
	 */
	private Context mContext;
	//用户收获地址
	private List<UserAddress> userAddressList = new ArrayList<UserAddress>();
	
	//添加收货地址
	private TextView tv_add_address;
	
	//获取用户id
	private int userId;
	//当前默认地址
	public static String defaultAddress = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		initView();
		initData();
	}

	private void initData() {
		userId = SharedPreferencesLogin.getInstance(this).getId();
		addressAdapter = new AddressAdapter(mContext, userAddressList);
		lv_address.setAdapter(addressAdapter);
		getAddressListReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// On "1001" the received list replaces the adapter data. If that list is null or
				// empty, the shown rows stay and a toast appears instead.
				if (code != null && code.equals("1001")) {//代表有值
					userAddressList = myBundle.getParcelableArrayList("BUNDLE_ADDRESS_INFO");
					if(userAddressList != null && userAddressList.size() > 0){
						addressAdapter.setUserAddressList(userAddressList);
						addressAdapter.notifyDataSetChanged();
					}else{
						showShortToast("还未添加收货地址");
					}
				} else if (code != null && code.equals("1002")) {//代表没有地址
					userAddressList = new ArrayList<UserAddress>();
					addressAdapter.setUserAddressList(userAddressList);
					addressAdapter.notifyDataSetChanged();
				}else{
					showShortToast("获取用户收货地址失败");
				}
			}
		};
		refreshAddressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Re-requests the whole list instead of patching single rows.
				AddressInfoService.getInstance(AddressActivity.this).getAddressInfo(String.valueOf(userId));
			}
		};
		MyAndroidUtils.registerAppReceiver(this, getAddressListReceiver, new IntentFilter("BROADCAST_GET_ADDRESS_LIST"));
		MyAndroidUtils.registerAppReceiver(this, refreshAddressReceiver, new IntentFilter("BROADCAST_REFRESH_ADDRESS"));
		AddressInfoService.getInstance(this).getAddressInfo(String.valueOf(userId));
	}

	private void initView() {
		mContext = getApplicationContext();
		iv_back = (ImageView)findViewById(R.id.iv_back);
		lv_address = (ListView)findViewById(R.id.lv_address);
		tv_add_address = (TextView)findViewById(R.id.tv_add_address);
		tv_add_address.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent myIntent = new Intent();
			myIntent.setAction("BROADCAST_REFRESH_MINE_ADDRESS");
			sendBroadcast(myIntent);
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
		case R.id.tv_add_address:
			Intent intent = new Intent();
			intent.setClass(this, AddAddressActivity.class);
			// Started for a result so that onActivityResult can reload the list when it gets
			// RESULT_OK.
			startActivityForResult(intent, REQUESTCODE_ADD);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUESTCODE_ADD){
			if(resultCode == RESULT_OK){
				AddressInfoService.getInstance(this).getAddressInfo(String.valueOf(userId));
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same exit as the back arrow but without the close animation; returning true stops the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent.setAction("BROADCAST_REFRESH_MINE_ADDRESS");
			sendBroadcast(myIntent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(getAddressListReceiver);
		unregisterReceiver(refreshAddressReceiver);
		// The adapter releases its own receiver before being dropped, and the list is cleared and
		// nulled after it.
		if(addressAdapter != null){
			addressAdapter.unregisterMyReceiver();
			addressAdapter = null;
		}
		if(userAddressList != null){
			userAddressList.clear();
			userAddressList = null;
		}
	}
}
