/*
 * Shows product categories as a checkable list and returns the checked ones to the caller.
 * initData asks HeadInfoService for title data under a broadcast action built from myTag, and
 * initReceiver listens on that same action. When the reply arrives, each entry with a non-zero id
 * is appended to typeInfoList, which MyGoodsAdapter displays. The OK button joins the checked
 * titles with "，", collects their ids into an array, and returns both through setResult before
 * finishing.
 */
package com.lorneno.qipai.activity.mine.join;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.MyGoodsAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.NavigationInfo;
import com.lorneno.qipai.myService.HeadInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * The same string is passed to getTitleData and used as the receiver's IntentFilter, which
	 * ties the reply to this screen's request.
	 */
	private final String BROCASTFLAG = myTag + "BROADCAST_HEAD_TITLE";

	// 后退键
	private ImageView iv_back;
	// 产品类型listview
	private ListView lv_myGoods;
	// 产品类型数据源
	private ArrayList<NavigationInfo> typeInfoList;
	// 广播接收者
	private BroadcastReceiver headInfoReceiver;
	// 服务
	private HeadInfoService headInfoService;
	// 数据适配器
	private MyGoodsAdapter myGoodsAdapter;
	private Button btn_ok;//确定按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_goods);

		initView();
		initData();

		// The receiver needs typeInfoList and myGoodsAdapter, so it must be set up after initData
		// has created them.
		initReceiver();
	}

	private void initView() {
		// 后退
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// myGoodsListView
		lv_myGoods = (ListView) findViewById(R.id.lv_myGoods);
		//确定
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initData() {
		// 数据源
		typeInfoList = new ArrayList<NavigationInfo>();
		headInfoService = HeadInfoService.getInstance(this);
		headInfoService.getTitleData(Constants.TYPE_FLAG_TODAY, BROCASTFLAG);
		// The adapter is given the same list instance that the receiver appends to.
		myGoodsAdapter = new MyGoodsAdapter(this, typeInfoList);
		lv_myGoods.setAdapter(myGoodsAdapter);
	}

	private void initReceiver() {
		headInfoReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle extras = intent.getExtras();
				List<NavigationInfo> typeList = extras.getParcelableArrayList("BUNDLE_PAIPIN_TITLE");
				if (typeList != null){
					for (int i = 0; i < typeList.size(); i++) {
						// Entries with id 0 are skipped. Each broadcast appends without clearing
						// the list, so a second reply would add its entries again.
						if(typeList.get(i).getId()!=0){
							typeInfoList.add(typeList.get(i));
						}
					}
					
					myGoodsAdapter.setTypeInfoList(typeInfoList);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(this, headInfoReceiver, new IntentFilter(BROCASTFLAG));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 后退键
			finish();
			overridePendingTransition(R.anim.h_scenecloseenter,
					R.anim.h_scenecloseexit);
			break;
		case R.id.btn_ok:// 确定
			Intent intent = new Intent();
			// Example: if "A" (id 5) and "B" (id 7) are checked, the loop builds "，A，B", the
			// leading comma is stripped to give "A，B", and checkedId becomes {"5","7",null}. With
			// nothing checked, the result is "" and an all-null array.
			String checkedType = "";
			String[] checkedId = new String[3];
			int i = 0;
			for (NavigationInfo info : typeInfoList) {
				if (info.isCheckedStatus()){
					checkedType+="，"+info.getTitle();
					checkedId[i]=String.valueOf(info.getId());
					i++;
				}
			}
			if(checkedType.startsWith("，")){
				checkedType = checkedType.substring(1);
			}
			intent.putExtra("NEW_GOODS_TYPE", checkedType);//经营品类
			intent.putExtra("NEW_GOODS_TYPE_ID", checkedId);//经营品类Id
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and drops the list, service and adapter references. The null
		// checks cover a receiver that was never created.
		if (headInfoReceiver != null) {
			unregisterReceiver(headInfoReceiver);
			headInfoReceiver=null;
		}
		if (typeInfoList != null) {
			typeInfoList.clear();
			typeInfoList = null;
		}
		if (headInfoService != null) {
			headInfoService = null;
		}
		if (myGoodsAdapter != null) {
			myGoodsAdapter = null;
		}
	}

}
