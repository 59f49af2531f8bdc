/*
 * Shows past auction data for one of the seven days before a reference date, taken from the server
 * clock or, failing that, from the device clock. onCreate builds the views, registers four
 * broadcast receivers and then asks HistoryInfoService for the server time. The time receiver
 * builds the date list, fills the NavigationView and requests specials, recommendations and items
 * for the first date. Each list receiver fills one of three lists that HistoryAdapter was built
 * with, then refreshes the adapter. Tapping a different date clears all three lists and requests
 * that date again.
 */
package com.lorneno.qipai.activity.today;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.history.HistoryAdapter;
import com.lorneno.qipai.data.HistoryPaiPinInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.myService.HistoryInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.NavigationView;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryInfoActivity extends BasicActivity
		implements View.OnClickListener, NavigationView.OnTitleClickListener, RefreshView.OnRefreshListener{

	private NavigationView navigationView;
	private ImageView iv_back;
	private RecyclerView recyclerView;
	private RefreshView refreshView;

	private BroadcastReceiver serverTimeReceiver;  //获取后台系统时间接受器
	private BroadcastReceiver specialReceiver;  //获取往期专场列表接受器
	private BroadcastReceiver recommendReceiver;  //获取往期推荐列表接受器
	private BroadcastReceiver paiPinReceiver;  //获取往期拍品列表接受器

	/**
	 * Replaced by getRecentTime. Index 0 is the day before the reference date and index 6 is seven
	 * days before it. NavigationView positions map straight onto these indices.
	 */
	private List<String> titleList = new ArrayList<>(); //日历顶部显示的日期列表
	private List<SpecialInfo> specialInfoList = new ArrayList<>(); //专场历史信息列表
	private List<PaiPinInfo> recommendList = new ArrayList<>(); // 推荐列表
	private List<HistoryPaiPinInfo> paiPinList = new ArrayList<>();  // 拍品列表
	private HistoryAdapter adapter;
	/**
	 * Starts at 0, which is the date loaded at startup. A first tap on position 0 is therefore
	 * treated as a repeat and sends no request.
	 */
	private int oldIndex;
	/**
	 * The same pattern both parses the server time string and formats each title date. Parsing
	 * keeps only the date, so the result falls on the start of that day.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); //时间格式化
	private long currentTime;  // 获取当前时间

	/**
	 * Static, so it is shared by every instance of this activity. The list receivers replace their
	 * list only while it is 1. onDestroy puts it back to 1.
	 */
	private static int index = 1 ; //上拉加载的页码
	private static final int WEEK = 7;  //一周的天数

	private HistoryInfoService historyInfoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_info_activity);
		initView();
		initReceiver();
		initData();
	}

	/*初始化布局*/
	private void initView(){
		navigationView = (NavigationView) findViewById(R.id.nv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		recyclerView = (RecyclerView) findViewById(R.id.rv_list);
		refreshView = (RefreshView) findViewById(R.id.rv_refresh);
		navigationView.setOnTitleClickListener(this);
		iv_back.setOnClickListener(this);
	}

	/*初始化注册广播接收器*/
	private void initReceiver(){
		serverTimeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
				// Only "1001" takes the server path. Any other code, including a missing one,
				// falls back to System.currentTimeMillis below. A null time string or a
				// ParseException builds no dates and sends no request.
				if (code != null && code.equals("1001")) {
					String time = bundle.getString("BUNDLE_OBJECT");
					if (time != null) {
						try {
							Date date = format.parse(time);
							currentTime = date.getTime();
							Log.e("时间：", currentTime + "");
									/*初始化NavigationView的文字列表*/
							getRecentTime(currentTime);
									/*设置NavigationView的文字*/
							navigationView.setList(getFormat(titleList));
									/*获取专场历史信息,传递的titleList的第一个数据属于前一天的数据*/
							historyInfoService.getSpecialListByDate(titleList.get(0));
									/*获取推荐列表信息,传递的titleList的第一个数据属于前一天的数据*/
							historyInfoService.getRecommendProcdotByDate(titleList.get(0));
									/*获取拍品列表信息,传递的titleList的第一个数据属于前一天的数据*/
							historyInfoService.getProductReview(titleList.get(0));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						LogUtil.d(myTag, "获取后台系统时间为Null");
					}
				} else {
					LogUtil.d(myTag, "获取服务器时间错误,code:" + code + ",调用手机系统时间");
					// The device clock still carries the time of day. The dates stay correct
					// because getRecentTime formats each one back to yyyy-MM-dd.
					currentTime = System.currentTimeMillis();
								/*初始化NavigationView的文字列表*/
					getRecentTime(currentTime);
								/*设置NavigationView的文字*/
					navigationView.setList(getFormat(titleList));
								/*获取专场历史信息,传递的titleList的第一个数据属于前一天的数据*/
					historyInfoService.getSpecialListByDate(titleList.get(0));
								/*获取推荐列表信息,传递的titleList的第一个数据属于前一天的数据*/
					historyInfoService.getRecommendProcdotByDate(titleList.get(0));
								/*获取拍品列表信息,传递的titleList的第一个数据属于前一天的数据*/
					historyInfoService.getProductReview(titleList.get(0));
				}
			}
		};

		specialReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && "1001".equals(code)) {
					List<SpecialInfo> specialInfos = bundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if (specialInfos != null && specialInfos.size() > 0) {
						// With index 1, a reply replaces the earlier rows instead of appending to
						// them. A null or empty reply leaves the list as it was and only logs.
						if (index == 1) {
							specialInfoList.clear();
						}
						specialInfoList.addAll(specialInfos);
						adapter.setSpecialList(specialInfoList);
						adapter.notifyDataSetChanged();
					} else {
						LogUtil.myD(myTag + "往期专场暂无数据,code:" + code);
					}
				} else if (code != null && code.equals("1002")) {
					LogUtil.myD(myTag + "往期专场,code:" + code);
				} else {
					Log.d(myTag, "获取往期专场数据失败,code：" + code);
				}
			}
		};

		recommendReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && "1001".equals(code)) {
					List<PaiPinInfo> paiPinInfos = bundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if (paiPinInfos != null && paiPinInfos.size() > 0) {
						if (index == 1) {
							recommendList.clear();
						}
						recommendList.addAll(paiPinInfos);
						adapter.setRecommendList(recommendList);
						adapter.notifyDataSetChanged();
					} else {
						LogUtil.myD(myTag + "往期推荐暂无数据,code:" + code);
					}
				} else if (code != null && code.equals("1002")) {
					LogUtil.myD(myTag + "往期推荐暂,code:" + code);
				} else {
					Log.d(myTag, "获取往期推荐数据失败,code：" + code);
				}
			}
		};

		paiPinReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && "1001".equals(code)) {
					List<HistoryPaiPinInfo> paiPinInfos = bundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if (paiPinInfos != null && paiPinInfos.size() > 0) {
						if (index == 1) {
							paiPinList.clear();
						}
						paiPinList.addAll(paiPinInfos);
						adapter.setPaiPinList(paiPinList);
						adapter.notifyDataSetChanged();
					} else {
						LogUtil.myD(myTag + "往期拍品暂无数据,code:" + code);
					}
				} else if (code != null && code.equals("1002")) {
					LogUtil.myD(myTag + "往期拍品,code:" + code);
				} else {
					Log.d(myTag, "获取往期拍品数据失败,code：" + code);
				}
			}
		};

		// Each receiver listens on its own action string. They are registered through
		// MyAndroidUtils, and onDestroy removes the same four with unregisterReceiver.
		MyAndroidUtils.registerAppReceiver(this, serverTimeReceiver, new IntentFilter("BROADCAST_HISTORY_GET_SYSTEMT_DATETIME"));
		MyAndroidUtils.registerAppReceiver(this, specialReceiver, new IntentFilter("BROADCAST_GET_SPECIAL_LIST_BY_DATA"));
		MyAndroidUtils.registerAppReceiver(this, recommendReceiver, new IntentFilter("BROADCAST_GET_RECOMMEND_LIST_BY_DATA"));
		MyAndroidUtils.registerAppReceiver(this, paiPinReceiver, new IntentFilter("BROADCAST_GET_PAIPIN_LIST_BY_DATA"));
	}

	/*初始化数据*/
	private void initData(){
		//获取历史专场信息Service服务
		historyInfoService = HistoryInfoService.getInstance(this);
		//获取后台服务器系统时间
		historyInfoService.getSystemDateTime();
		// The adapter wraps the same three list objects that the receivers clear and fill. Because
		// of this, notifyDataSetChanged is enough to show new data.
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new HistoryAdapter(this, specialInfoList, recommendList, paiPinList);
		recyclerView.setAdapter(adapter);
		refreshView.setOnRefreshListener(recyclerView, this);
	}

	/*获取最近的一周的日期获取*/
	private void getRecentTime(long time){
		// One day in seconds. The loop multiplies it by 1000 to get milliseconds, and the product
		// is long because incremental is long. For i = 1 the date is one day earlier, and for i =
		// 7 it is seven days earlier, so the list runs from newest to oldest.
		long incremental = 24*60*60; //增量减数，也就是一天的秒数
		titleList = new ArrayList<>();
		for (int i = 1; i <= WEEK; i++) {
			Date date = new Date(time - incremental * i * 1000);
			String day = format.format(date);
			titleList.add(day);
		}
	}

	/*格式化日期的字符串*/
	private List<String> getFormat(List<String> titleList){
		List<String> list = new ArrayList<>();
		for (int i = 0; i < titleList.size(); i++) {
			String str = titleList.get(i);
			// Drops the year, splits month from day and strips one leading zero from each. For
			// example, the month-day part "07-09" becomes month "7" and day "9", giving "7月9日".
			// The input must match yyyy-MM-dd or the substring calls fail.
			str = str.substring(str.indexOf("-") + 1);
			String month = str.substring(0, str.indexOf("-"));
			String day = str.substring(str.indexOf("-") + 1);
			if (month.substring(0, 1).equals("0")) {
				month = month.substring(1);
			}
			if (day.substring(0, 1).equals("0")) {
				day = day.substring(1);
			}
			list.add(month + "月" + day + "日");
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
	}

	@Override
	public void onTitleClick(View view, int position) {
		LogUtil.e(myTag, "标题：" + titleList.get(position));
		// The lists are cleared and the adapter is notified before the three requests go out. This
		// stops rows from the previous date showing while the new replies arrive.
		if (position != oldIndex) {
			specialInfoList.clear();
			recommendList.clear();
			paiPinList.clear();
			adapter.notifyDataSetChanged();
			historyInfoService.getSpecialListByDate(titleList.get(position));
			historyInfoService.getRecommendProcdotByDate(titleList.get(position));
			historyInfoService.getProductReview(titleList.get(position));
			oldIndex = position;
		} else {
			LogUtil.d(myTag, "重复点击将不执行");
		}
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Pull-to-refresh ends at once without loading anything.
		refreshView.refreshComplete();
	}

	@Override
	public void onLoadMoreBegin(PtrFrameLayout frame) {
		// Load-more also ends at once, and index is not changed.
		refreshView.refreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All four receivers are registered in onCreate, so each must be unregistered here.
		// Otherwise the activity stays reachable through them after it is destroyed.
		if (serverTimeReceiver != null) {
			unregisterReceiver(serverTimeReceiver);
			serverTimeReceiver = null;
		}

		if (specialReceiver != null) {
			unregisterReceiver(specialReceiver);
		}

		if (recommendReceiver != null) {
			unregisterReceiver(recommendReceiver);
		}

		if (paiPinReceiver != null) {
			unregisterReceiver(paiPinReceiver);
		}

		if (navigationView != null) {
			navigationView.setOnTitleClickListener(null);
			navigationView.destory();
			navigationView = null;
		}

		if (iv_back != null) {
			iv_back.setOnClickListener(null);
			iv_back = null;
		}

		if (recyclerView != null) {
			// The adapter is detached from the RecyclerView before adapter.destory runs. This
			// stops the view from using an adapter that has already been torn down.
			recyclerView.setAdapter(null);
			recyclerView = null;
		}
		if (adapter != null) {
			adapter.destory();
			adapter = null;
		}
		// Resets the shared static page number so that the next instance of this screen starts
		// from page 1.
		index = 1;
		if (navigationView != null) {
			navigationView.setOnTitleClickListener(null);
			navigationView.destory();
		}

		if (refreshView != null) {
			refreshView = null;
		}
	}
}
