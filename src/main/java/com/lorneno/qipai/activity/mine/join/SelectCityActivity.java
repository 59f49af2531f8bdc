/*
 * Lists the cities of the province named by the "PROVINCE_NAME" extra and closes itself when a
 * "BROADCAST_CITY" broadcast arrives. initData gets the city names from
 * ChinaCityUtil.getCityListByProvince and gives them, along with the province name, to
 * SelectCityAdapter for the list. The receiver is registered in onCreate and unregistered in
 * onDestroy.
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
import com.lorneno.qipai.adapter.SelectCityAdapter;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.ChinaCityUtil;

import java.util.List;

/**
 * 选择城市界面
 */

public class SelectCityActivity extends BasicActivity implements
		View.OnClickListener {

	private BroadcastReceiver CityReceiver;
	// 后退键
	private ImageView iv_back;
	// 选择城市的listview
	private ListView lv_myGoods;
	private SelectCityAdapter myGoodsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_region);
		initView();
		initData();

		// 收到城市广播后关闭本界面
		CityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				SelectCityActivity.this.finish();
			}
		};

		// 注册城市广播接收者
		MyAndroidUtils.registerAppReceiver(this, CityReceiver, new IntentFilter(
				"BROADCAST_CITY"));

	}

	private void initView() {
		// 后退
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// myGoodsListView
		lv_myGoods = (ListView) findViewById(R.id.lv_myGoods);
		iv_back.setOnClickListener(this);
	}

	private void initData() {
		// 获取选择省的名字
		String PROVINCE_NAME = getIntent().getStringExtra("PROVINCE_NAME");
		// 获取该省下面所有城市数据

		List<String> cities = new ChinaCityUtil(this)
				.getCityListByProvince(this, PROVINCE_NAME);
		// 获取数据
		myGoodsAdapter = new SelectCityAdapter(this, PROVINCE_NAME, cities);
		lv_myGoods.setAdapter(myGoodsAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate. The register and unregister calls are
		// paired one to one.
		unregisterReceiver(CityReceiver);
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
