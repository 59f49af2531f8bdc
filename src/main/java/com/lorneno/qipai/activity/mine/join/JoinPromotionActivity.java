/*
 * Collects the fields of an intent-to-join application and submits them. Tapping a row opens an
 * editor screen with startActivityForResult for the contact, phone, store name or detailed
 * address, and onActivityResult copies the returned text into both a String field and its
 * TextView. The region instead arrives on the "BROADCAST_PROVINCE_CITY" broadcast after the
 * province picker is opened with plain startActivity. The OK button validates the five String
 * fields in order and calls SpecialInfoService.AddPQ_UserInfo; the outcome comes back on
 * "BROADCAST_JOIN_PROMOTION" and becomes a toast, a finish, or a call to
 * MyAndroidUtils.returnCodePrompt.
 */
package com.lorneno.qipai.activity.mine.join;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.SpecialInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 意向加盟界面
 */
public class JoinPromotionActivity extends BasicActivity implements
		View.OnClickListener {

	private final String myTag = getClass().getSimpleName();
	private BroadcastReceiver regionReceiver;
	private BroadcastReceiver wantJoinReceiver;
	private ImageView iv_back;
	/** 我的联系人 */
	private LinearLayout ll_mine_contact;
	/** 门店名称 */
	private LinearLayout ll_store_name;
	/** 选择地区 */
	private LinearLayout ll_mine_select_region;
	/** 联系方式 */
	private LinearLayout ll_mine_phone;
	/** 门店详细地址 */
	private LinearLayout ll_mine_detail_address;
	private TextView tv_mine_contact;
	private TextView tv_store_name;
	private TextView tv_mine_select_region;
	private TextView tv_mine_phone;
	private TextView tv_mine_detail_address;;
	private Button btn_ok;
	private Resources resources;
	/**
	 * Request codes tell onActivityResult which editor returned, so the four values must stay
	 * distinct.
	 */
	private final int REQUESTCODE_STORE_NAME = 1;
	private final int REQUESTCODE_CONTACT = 2;
	private final int REQUESTCODE_PHONE = 3;
	private final int REQUESTCODE_DETAIL_ADDRESS = 4;

	private SpecialInfoService specialInfoService;
	/**
	 * wantJoin validates and sends these String fields, not the TextView text. They start null and
	 * are set only by onActivityResult and the region receiver, so a label shown by the layout
	 * alone never counts as filled in.
	 */
	private String realname;
	private String phone;
	private String store_name;
	private String region;
	private String detail_address;
	private TextView tv_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_want_join_promotion);
		resources = getResources();
		// initView runs first so the TextView fields that the receivers write to are assigned
		// before any broadcast can arrive.
		initView();
		initData();

	}

	private void initData() {

		specialInfoService = SpecialInfoService.getInstance(this);

		// 注册获取地区的广播
		regionReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// 接收省市名称
				region = intent.getStringExtra("PROVINCE_CITY");
				// wantJoin later splits this text on the full-width comma "，" and uses the first
				// two pieces as province and city, so "广东，深圳" becomes "广东" and "深圳".
				tv_mine_select_region.setText(region);

			}
		};

		// 意向加盟的结果
		wantJoinReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// The null test comes before equals, so a missing flag cannot throw; it falls to
				// the last branch. Only the success code also closes the screen, so after a
				// failure or a repeat notice the user stays on the filled-in form.
				if (code != null && code.equals("1001")) {// 提交成功
					showShortToast("提交成功");
					finish();
				} else if (code != null && code.equals("1002")) {// 提交失败
					showShortToast("提交失败");
				} else if (code != null && code.equals("1057")) {
					showLongToast("客官，我们已经收到过您的请求，无需重复提交。");
				} else {
					// Any code not handled above, including null, is passed to returnCodePrompt
					// together with the whole bundle.
					MyAndroidUtils.returnCodePrompt(JoinPromotionActivity.this,
							code, myBundle);
				}
			}
		};

		// Both receivers are unregistered in onDestroy, so they stay active for the whole life of
		// the screen.
		MyAndroidUtils.registerAppReceiver(this, regionReceiver, new IntentFilter(
				"BROADCAST_PROVINCE_CITY"));
		MyAndroidUtils.registerAppReceiver(this, wantJoinReceiver, new IntentFilter(
				"BROADCAST_JOIN_PROMOTION"));

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);

		ll_mine_contact = (LinearLayout) findViewById(R.id.ll_mine_contact);// 我的联系人
		tv_mine_contact = (TextView) findViewById(R.id.tv_mine_contact);
		ll_store_name = (LinearLayout) findViewById(R.id.ll_store_name);// 门店名称
		tv_store_name = (TextView) findViewById(R.id.tv_store_name);
		ll_mine_select_region = (LinearLayout) findViewById(R.id.ll_mine_select_region);// 选择地区
		tv_mine_select_region = (TextView) findViewById(R.id.tv_mine_select_region);
		ll_mine_phone = (LinearLayout) findViewById(R.id.ll_mine_phone);// 联系方式
		tv_mine_phone = (TextView) findViewById(R.id.tv_mine_phone);
		ll_mine_detail_address = (LinearLayout) findViewById(R.id.ll_mine_detail_address);
		tv_mine_detail_address = (TextView) findViewById(R.id.tv_mine_detail_address);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_state = (TextView) findViewById(R.id.tv_state);

		// Every clickable row and both buttons send their clicks to onClick, which branches on the
		// view id.
		ll_mine_phone.setOnClickListener(this);
		ll_mine_detail_address.setOnClickListener(this);
		ll_mine_select_region.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		ll_mine_contact.setOnClickListener(this);
		ll_store_name.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:// 返回键
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter,
					R.anim.h_scenecloseexit);
			break;
		case R.id.btn_ok:// 点击提交
			wantJoin();
			break;

		case R.id.ll_mine_contact:// 点击我的联系人
			intent = new Intent();
			String contact = tv_mine_contact.getText().toString();
			// The current label text is sent along, and the title extra comes from the true_name
			// string resource.
			intent.putExtra("OLD_CONTACT", contact);// 将当前联系人的名字传递进去
			intent.putExtra("BUNDLE_OBJECT", resources.getString(R.string.true_name));// 标题名称
			intent.setClass(JoinPromotionActivity.this, EditRealnameActivity.class);
			startActivityForResult(intent, REQUESTCODE_CONTACT);// 跳转到修改
			break;
		case R.id.ll_mine_select_region:// 点击选择区域
			intent = new Intent();
			intent.setClass(JoinPromotionActivity.this, SelectProvinceActivity.class);
			// No request code is used here; the chosen region comes back through regionReceiver
			// rather than onActivityResult.
			startActivity(intent);
			break;

		case R.id.ll_mine_phone:// 点击手机号
			intent = new Intent();
			String phone = tv_mine_phone.getText().toString();
			intent.putExtra("OLD_PHONE", phone);// 将当前电话传递进去
			intent.setClass(JoinPromotionActivity.this, EditPhoneActivity.class);
			startActivityForResult(intent, REQUESTCODE_PHONE);// 跳转到修改
			break;

		case R.id.ll_store_name:// 点击门店名称
			intent = new Intent();
			String store_name = tv_store_name.getText().toString();
			// Store name and detailed address are both sent under the "OLD_PHONE" key, and both
			// replies are read back from "NEW_PHONE" in onActivityResult.
			intent.putExtra("OLD_PHONE", store_name);// 将当前门店名称传递进去
			intent.setClass(JoinPromotionActivity.this,
					EditStoreNameActivity.class);
			startActivityForResult(intent, REQUESTCODE_STORE_NAME);// 跳转到修改
			break;

		case R.id.ll_mine_detail_address:// 点击门店详细地址
			intent = new Intent();
			String detail_address = tv_mine_detail_address.getText().toString();
			intent.putExtra("OLD_PHONE", detail_address);// 将当前门店详细地址传递进去
			intent.setClass(JoinPromotionActivity.this, EditDetailAddressActivity.class);
			startActivityForResult(intent, REQUESTCODE_DETAIL_ADDRESS);// 跳转到修改
			break;
		}
	}

	/**
	 * 实现提交功能
	 */
	private void wantJoin() {
		// Checks run in a fixed order: name, phone (empty, then StringTool.isMobileNO), store
		// name, region, detailed address. The first failure shows one toast and returns, so
		// nothing is sent until all five pass.
		if (realname == null || "".equals(realname)) {
			showShortToast("请填写" + resources.getString(R.string.true_name));
			return;
		}

		if (phone == null || "".equals(phone)) {// 判断是否填写了电话号码
			showShortToast("请填写" + resources.getString(R.string.contact_way));
			return;
		} else if (!StringTool.isMobileNO(phone)) {
			showShortToast("请输入正确格式的手机号");
			return;
		}

		if (store_name == null || store_name.equals("")) {
			showShortToast("请填写" + resources.getString(R.string.store_name));
			return;
		}

		if (region == null || "".equals(region)) {
			showShortToast("请选择所在区域");
			return;
		}

		if (detail_address == null || "".equals(detail_address)) {
			showShortToast("请填写" + resources.getString(R.string.detail_address));
			return;
		}

		// 拆分地址：
		String[] proCity = region.split("，");

		// 调接口：
		specialInfoService.AddPQ_UserInfo(
				SharedPreferencesLogin.getInstance(this).getId(), realname, phone, store_name, proCity[0],
				proCity[1], detail_address);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs RESULT_OK, so a cancelled editor leaves both the field and its label
		// unchanged. The request code picks which field the returned extra fills.
		if (requestCode == REQUESTCODE_CONTACT && resultCode == RESULT_OK) {// 修改我的联系人返回
			// 获取设置后的答案
			realname = data.getStringExtra("NEW_CONTACT");
			tv_mine_contact.setText(realname);

		}

		else if (requestCode == REQUESTCODE_PHONE && resultCode == RESULT_OK) {// 选择手机号返回
			phone = data.getStringExtra("NEW_PHONE");
			tv_mine_phone.setText(phone);

		}

		else if (requestCode == REQUESTCODE_DETAIL_ADDRESS
				&& resultCode == RESULT_OK) {// 门店详细地址
			detail_address = data.getStringExtra("NEW_PHONE");
			tv_mine_detail_address.setText(detail_address);

		}

		else if (requestCode == REQUESTCODE_STORE_NAME
				&& resultCode == RESULT_OK) {// 门店名称
			store_name = data.getStringExtra("NEW_PHONE");
			tv_store_name.setText(store_name);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the two receivers created in initData so they are no longer called after the
		// activity is gone.
		unregisterReceiver(regionReceiver);
		unregisterReceiver(wantJoinReceiver);
	}

}
