/*
 * Shows the province list for the join-application region picker and closes itself once a
 * "BROADCAST_PROVINCE" broadcast arrives. initView loads the names from
 * ChinaCityUtil.getProvinceList and hands them to SelectProvinceAdapter. The screen reuses the
 * activity_select_region layout, and with it the iv_back and lv_myGoods ids, that
 * SelectCityActivity also uses.
 */
package com.lorneno.qipai.activity.mine.join;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.SelectProvinceAdapter;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.ChinaCityUtil;

import java.util.List;

/**
 * 意向加盟界面选择省界面
 */
public class SelectProvinceActivity extends BasicActivity implements
		View.OnClickListener {

	// 后退键
	private ImageView iv_back;
	// 选择省的listview
	private ListView lv_myGoods;
	private SelectProvinceAdapter myGoodsAdapter;
	private BroadcastReceiver provinceReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_region);
		initView();

		// 收到省份广播后关闭本界面
		provinceReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				SelectProvinceActivity.this.finish();
			}
		};

		// 注册省份广播接收者
		MyAndroidUtils.registerAppReceiver(this, provinceReceiver, new IntentFilter(
				"BROADCAST_PROVINCE"));

	}

	private void initView() {
		// 后退
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// myGoodsListView
		lv_myGoods = (ListView) findViewById(R.id.lv_myGoods);

		// 初始化省的数据
		List<String> provinces = new ChinaCityUtil(this)
				.getProvinceList(this);
		// 获取数据
		myGoodsAdapter = new SelectProvinceAdapter(this, provinces);
		lv_myGoods.setAdapter(myGoodsAdapter);
		iv_back.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver that onCreate registered, so it is no longer called after this
		// screen is destroyed.
		unregisterReceiver(provinceReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back: // 后退键
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter,
					R.anim.h_scenecloseexit);
			break;
		}
	}
}
