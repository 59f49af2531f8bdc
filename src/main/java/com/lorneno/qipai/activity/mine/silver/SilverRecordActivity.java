/*
 * Shows the user's silver transaction history grouped by month in an expandable list, with
 * pull-down refresh and pull-up load-more. Both gestures and startup request a page through
 * SilverInfoService.getSilverInfo, and results come back as BROADCAST_SILVER_INFO broadcasts. The
 * receiver appends the items to silverInfoList, regroups the whole list with formatDate, and hands
 * the groups to the adapter. pageIndex is shared between the pull callbacks and the receiver, and
 * it decides whether a result replaces or extends the held items.
 */
package com.lorneno.qipai.activity.mine.silver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.SilverRecordAdapter;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.SilverInfo;
import com.lorneno.qipai.data.SilverRecord;
import com.lorneno.qipai.myService.SilverInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.TimeUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 银票 记录 界面
 */
@SuppressLint("UseSparseArrays")
public class SilverRecordActivity extends BasicActivity implements View.OnClickListener {
	private final String myTag = this.getClass().getSimpleName();

	private ImageView iv_back;

	private SilverInfoService silverInfoService;
	/**
	 * pageIndex is 1-based. When it is 1, the next successful result replaces the held items
	 * instead of extending them. pageSize is the number of items asked for per page.
	 */
	private int userId,pageIndex,pageSize;

	private BroadcastReceiver silverRecordReceiver;

	private ExpandableListView lv_my_silver;
	
	// 上拉下拉
	private PtrClassicFrameLayout mPtrFrame;
	
	// 交易明细
	private ArrayList<SilverInfo> silverInfoList = new ArrayList<SilverInfo>();
	
	// 对SilverInfoList按月份分组
	@SuppressLint("UseSparseArrays")
	private TreeMap<Integer, SilverRecord> rootRecordList;
	// 分组后的SilverInfoList
	private ArrayList<SilverRecord> silverRecordList;
	
	// 我的银票适配器
	private SilverRecordAdapter mySilverAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_silver_record);
		
		pageIndex = 1;
		pageSize = 40;
		
		initView();	
		initDate();	
		
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		userId = SharedPreferencesLogin.getInstance(this).getId();
		
		mPtrFrame.setVisibility(View.VISIBLE);
			
		// Horizontal drags do not start a pull.
		mPtrFrame.disableWhenHorizontalMove(true);
		mPtrFrame.setPtrHandler(new PtrHandler2() {		

				@Override
				public boolean checkCanDoLoadMore(PtrFrameLayout frame,
						View content, View footer) {
					// The check tests the expandable list itself rather than the content argument,
					// so load-more starts only once the list can scroll no further down.
					return PtrDefaultHandler2.checkContentCanBePulledUp(frame, lv_my_silver, footer);
				}
		
				@Override
				public void onLoadMoreBegin(PtrFrameLayout frame) {
					if (silverInfoList != null && silverInfoList.size() > 0) {
						// The next page comes from how many items are already held. With 80 items
						// and a pageSize of 40, the remainder is 0, so pageIndex becomes 80/40+1 =
						// 3. With no items, loading restarts at page 1.
						int nowPage = silverInfoList.size() % pageSize;
						if (nowPage == 0) {
							pageIndex = silverInfoList.size() / pageSize + 1;
						} else {
							pageIndex = silverInfoList.size() / pageSize + 1 + 1;
						}
					} else {
						pageIndex = 1;
					}
					silverInfoService.getSilverInfo(userId, pageSize, pageIndex);			
				}
		
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
						View header) {
					return PtrDefaultHandler2.checkContentCanBePulledDown(frame, lv_my_silver, header);
				}
		
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// A refresh always asks for page 1, which makes the receiver drop the old
					// items when the result arrives.
					pageIndex = 1;
					silverInfoService.getSilverInfo(userId, pageSize, pageIndex);
		
				}
			});
				
		// Drag resistance is 1.7, and pulling 1.2 times the header height triggers a refresh. With
		// pull-to-refresh off, the refresh fires on release rather than mid-pull. The header stays
		// shown while loading and closes over 200 ms, or 1000 ms for the header itself.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		//end mPtrFrame
		
		silverInfoService = SilverInfoService.getInstance(this);
		
		silverRecordReceiver  = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

				if (code != null && code.equals("1001")) {
					if (pageIndex == 1 && silverInfoList != null) {
						silverInfoList.clear();
					}				
					
					ArrayList<SilverInfo> newSilverInfoList = myBundle.getParcelableArrayList("BUNDLE_TRADE_DETAIL");
					if (newSilverInfoList != null && newSilverInfoList.size() > 0) {
						for (SilverInfo info : newSilverInfoList) {
							if (silverInfoList != null) {
								silverInfoList.add(info);
							}
	
						}
					}
					
					// formatDate allocates a new silverRecordList each time. The adapter must
					// therefore receive the new reference before notifying, or it would keep
					// drawing the old groups.
					formatDate(silverInfoList);
					
					mySilverAdapter.setSilverRecordList(silverRecordList);
					mySilverAdapter.notifyDataSetChanged();
				} else if (code != null && code.equals("1002")) {
					// 没有更多数据了
					if (pageIndex == 1) {
						if (silverInfoList != null) {
							silverInfoList.clear();
						}
						if (silverRecordList != null) {
							silverRecordList.clear();
						}
						showShortToast("暂无记录");
					}
					// On a later page, the held items are kept and the list only redraws. On page
					// 1, both lists are emptied first.
					mySilverAdapter.setSilverRecordList(silverRecordList);
					mySilverAdapter.notifyDataSetChanged();
				} else {
					errorToast("获取银子记录失败", code);
					Log.d(myTag, "code:" + code);
				}
				// This runs after every outcome, errors included, so the pull header or footer is
				// always closed.
				mPtrFrame.refreshComplete();
			}
		};
		MyAndroidUtils.registerAppReceiver(this, silverRecordReceiver, new IntentFilter("BROADCAST_SILVER_INFO"));
		// The first page is requested at startup. The adapter is built with silverRecordList still
		// null, and it receives real groups only after formatDate runs.
		silverInfoService.getSilverInfo(userId, pageSize, pageIndex);
		
		mySilverAdapter = new SilverRecordAdapter(this, silverRecordList);
		lv_my_silver.setAdapter(mySilverAdapter);
		
	}
	
	/**
	 * 对SilverInfoList按月份分组
	 */
	private void formatDate(ArrayList<SilverInfo> infoList) {
		// Both collections are rebuilt on every call, so the groups always reflect the full input
		// list and nothing carries over from an earlier call.
		rootRecordList = new TreeMap<Integer, SilverRecord>();
		silverRecordList = new ArrayList<SilverRecord>();
		
		for (int i = 0; i < infoList.size(); i++) {
			SilverInfo silverInfo = infoList.get(i);

			// Characters 5–6 of "yyyy-MM-dd HH:mm:ss" are the two-digit month. "07" becomes 7 and
			// "11" becomes 11. The key combines year and month, so the same month in different
			// years falls into separate groups.
			String formatted = TimeUtil.getFormatDate(silverInfo.getAddtime(),"yyyy-MM-dd HH:mm:ss");
			int year = Integer.parseInt(formatted.substring(0, 4));
			String month = formatted.substring(5, 7);
			if (!TextUtils.isEmpty(month)) {
				SilverRecord rec;
				if (month.startsWith("0")) {
					int mt = Integer.valueOf(month.substring(1,2));
					rec = getSilverInfoByMonth(year, mt);
					rec.addSilverInfo(silverInfo);
				} else {
					rec = getSilverInfoByMonth(year, Integer.parseInt(month));
					rec.addSilverInfo(silverInfo);
				}

			}
			
		}
		// Groups are ordered by year, then month.
		for (int key : rootRecordList.keySet()) {
			silverRecordList.add(rootRecordList.get(key));
		}
		
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		lv_my_silver = (ExpandableListView) findViewById(R.id.lv_my_silver);
		// 去掉默认带的箭头
		lv_my_silver.setGroupIndicator(null);
		
		//pull-to-refresh
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
		
		//onclick
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			overridePendingTransition(R.anim.h_scenecloseenter,R.anim.h_scenecloseexit);
			break;
		}

	}

	/**
	 * 根据月份分组
	 */
	private SilverRecord getSilverInfoByMonth(int year, int month) {
		SilverRecord recordinfo;
		// 通过月份获取集合
		int key = year * 100 + month;
		// The first item of a month creates its group, and later items of that month reuse it.
		if (rootRecordList.containsKey(key)) {
			recordinfo = rootRecordList.get(key);
		} else {
			recordinfo = new SilverRecord();
			recordinfo.setMonth(month);
			rootRecordList.put(key, recordinfo);
		}
		return recordinfo;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregisters this screen's receiver and the adapter's own receiver, then clears the
		// collections and drops the references to the list view, adapter and service.
		unregisterReceiver(silverRecordReceiver);
		if (lv_my_silver != null) {
			lv_my_silver = null;
		}
		if (mySilverAdapter != null) {
			mySilverAdapter.unregisterMyReceiver();
			mySilverAdapter = null;
		}
		if (silverRecordList != null) {
			silverRecordList.clear();
			silverRecordList=null;
		}
		if (silverInfoList != null) {
			silverInfoList.clear();
			silverInfoList = null;
		}
		if (rootRecordList != null) {
			rootRecordList.clear();
			rootRecordList= null;
		}
		if (silverInfoService != null) {
			silverInfoService = null;
		}
	}
}
