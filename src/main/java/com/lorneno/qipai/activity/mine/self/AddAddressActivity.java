/*
 * Collects a new delivery address and submits it for the logged-in user. Tapping the region field
 * opens SelectProvinceActivity. Its choice comes back by broadcast and is shown with the
 * full-width comma replaced by a space. The save button validates the fields, splits that region
 * text back into province and city, and calls AddressInfoService. The outcome arrives on a second
 * broadcast, which either closes the screen and asks the address list to refresh or shows a
 * failure toast.
 */
package com.lorneno.qipai.activity.mine.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.join.SelectProvinceActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.AddressInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 添加收货地址
 *
 */
public class AddAddressActivity extends BasicActivity implements View.OnClickListener {
	//返回按钮
	private ImageView iv_back;
	//联系人
	private EditText et_contact_person;
	//联系方式
	private EditText et_contact_way;
	//所在省市区
	private TextView tv_province_city;
	//街道详情地址
	private EditText et_address;
	//邮政编码
	private EditText et_postalcode;
	//是否默认地址
	private CheckBox cb_default_address;
	// 设置为默认收货地址
	private TextView tv_address;
	//保存
	private Button btn_add_new_address;
	private BroadcastReceiver addNewAddressReceiver;//添加收货地址广播接收器
	private BroadcastReceiver regionReceiver;//选择省市区广播接收器
	
	/**
	 * 1 marks a default address and 0 a normal one; it starts at 1 and is changed only by the
	 * checkbox listener.
	 */
	private int isDefault = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		et_contact_person = (EditText)findViewById(R.id.et_contact_person);
		et_contact_way = (EditText)findViewById(R.id.et_contact_way);
		et_address = (EditText)findViewById(R.id.et_address);
		et_postalcode = (EditText)findViewById(R.id.et_postalcode);
		cb_default_address = (CheckBox)findViewById(R.id.cb_default_address);
		tv_address = (TextView)findViewById(R.id.tv_address);
		btn_add_new_address = (Button)findViewById(R.id.btn_add_new_address);
		tv_province_city = (TextView)findViewById(R.id.tv_province_city);
		
		tv_province_city.setOnClickListener(this);
		btn_add_new_address.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		cb_default_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Recolouring the label in the same branch keeps the label's look in step with
				// isDefault.
				if (isChecked) {
					tv_address.setTextColor(getResources().getColor(R.color.tv_checked_bg));
					isDefault = 1;
				} else {
					tv_address.setTextColor(getResources().getColor(R.color.tv_grey));
					isDefault = 0;
				}
			}
		});
	}

	private void initData() {
		addNewAddressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
				// On a 1001 flag the screen closes and BROADCAST_REFRESH_ADDRESS asks listeners to
				// reload. Any other flag, null included, only shows a toast.
				if (code != null && code.equals("1001")) {
					finish();
					Intent myIntent = new Intent();
					myIntent.setAction("BROADCAST_REFRESH_ADDRESS");
					sendBroadcast(myIntent);
				}else{
					showShortToast("新增收货地址失败");
				}
			}
		};
		regionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A value like "A，B" is shown as "A B". Text with another separator, or an empty
				// or null value, is shown as received.
				String region = intent.getStringExtra("PROVINCE_CITY");
				if(!TextUtils.isEmpty(region)){
					if(region.contains("，")){
						region = region.replace("，", " ");
					}else{
						LogUtil.myD("选择的省市使用的是其他分隔符");
					}
				}
				tv_province_city.setText(region);
			}
		};
		// Both receivers stay registered until onDestroy.
		MyAndroidUtils.registerAppReceiver(this, regionReceiver, new IntentFilter("BROADCAST_PROVINCE_CITY"));
		MyAndroidUtils.registerAppReceiver(this, addNewAddressReceiver, new IntentFilter("BROADCAST_ADD_NEW_ADDRESS"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(addNewAddressReceiver);
		unregisterReceiver(regionReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
			break;
			
		case R.id.tv_province_city:
			Intent intent = new Intent();
			intent.setClass(this, SelectProvinceActivity.class);
			startActivity(intent);
			break;
			
		case R.id.btn_add_new_address:
			addAddress();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提交按钮
	 */
	private void addAddress() {
		// The user id is read from the login preferences at submit time.
		int userId = SharedPreferencesLogin.getInstance(this).getId();
		String userName = et_contact_person.getText().toString();
		String mobile = et_contact_way.getText().toString();
		// This is the region text as displayed, so it normally uses a space after regionReceiver's
		// replacement.
		String province_city = tv_province_city.getText().toString();//这里获取的时省市
		String detail = et_address.getText().toString();
		String postId = et_postalcode.getText().toString();
		// The checks run in field order and stop at the first empty field, each with its own hint.
		if(userName == null || "".equals(userName)){
			showShortToast(getResources().getString(R.string.contact_person_hint));
			return;
		}
		if(mobile == null || "".equals(mobile)){
			showShortToast(getResources().getString(R.string.login_phone_hint));
			return;
		}
		if(province_city == null || "".equals(province_city)){
			showShortToast(getResources().getString(R.string.select_region_hint));
			return;
		}
		if(detail == null || "".equals(detail)){
			showShortToast(getResources().getString(R.string.address_hint));
			return;
		}
		if(postId == null || "".equals(postId)){
			showShortToast(getResources().getString(R.string.postalcode_hint));
			return;
		}
		// Even a filled-in postcode must pass StringTool.isPostcode before anything is sent.
		if(!StringTool.isPostcode(postId)){
			showShortToast("请输入正确邮政编码");
			return;
		}else{
			String[] pc = null;
			String province = "";
			String city = "";			
			if(province_city != null){
				// The split tries the full-width comma first, then a space. With neither, pc stays
				// null and province and city are sent empty.
				if(province_city.contains("，")){
					pc = province_city.split("，");
				}else if(province_city.contains(" ")){
					pc = province_city.split(" ");
				}else{
					LogUtil.myD("使用了未知的分隔符");
				}
				if(pc != null){
					// Only the first two parts are kept: "A B C" gives province A and city B and
					// drops C. A single part leaves city empty.
					for(int i=0; i<pc.length; i++){
						if(i == 0){
							province = pc[i];
						}else if(i == 1){
							city = pc[i];
						}
					}
				}
			}
			// An empty string fills the argument between city and detail.
			AddressInfoService.getInstance(this).addNewAddress(userId, userName, mobile, province, city, "", detail, postId, isDefault);
		}
	}
	
	
}
