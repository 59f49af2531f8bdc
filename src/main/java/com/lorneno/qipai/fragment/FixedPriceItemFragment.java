/*
 * Shows a two-column grid of fixed-price items for one item type inside a pull-to-refresh scroll
 * view, plus an ad slideshow when the type is 0. Loading is split in two: the refresh listener and
 * the lifecycle methods send requests through the service singletons, and the replies arrive as
 * broadcasts handled by three receivers. The receivers are registered in onActivityCreated and
 * unregistered in onDestroy. pageIndex and paiPinInfoList are shared between the request side and
 * the reply side. onCreateView must run before onActivityCreated because it sets mContext, which
 * the receivers are registered on.
 */
package com.lorneno.qipai.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.FixedPriceItemAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.myService.FixedPriceInfoService;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.tools.StringTool;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.ADView;

import java.util.ArrayList;

public class FixedPriceItemFragment extends BaseFragment {
	/***
	 * 拍品类型，为 0 时同时加载一口价轮播广告
	 */
	private int typeId;
	/**
	 * The three receivers are created together and torn down together, so they share one null
	 * check in onActivityCreated.
	 */
	private BroadcastReceiver fixedPriceReceiver, refreshFixedPriceReceiver,
			adImgReceiver;
	private PullToRefreshScrollView pull_refresh_scrollview;
	private GridView mGridView;
	private Context mContext;
	/**
	 * This is the page last requested. The list receiver reads it to decide whether a reply
	 * replaces the list (page 1) or is appended to it.
	 */
	private int pageIndex = 1;
	/**
	 * This one list instance is handed to the adapter and then filled or cleared in place, so the
	 * grid reflects each change after notifyDataSetChanged.
	 */
	private ArrayList<PaiPinInfo> paiPinInfoList = new ArrayList<PaiPinInfo>();
	/**
	 * Set in onAttach, which runs before onCreateView, so the adapter built there receives a
	 * non-null activity.
	 */
	private FragmentActivity fActivity;
	private FixedPriceItemAdapter fixedPriceItemAdapter;
	private FixedPriceInfoService fixedPriceInfoService;
	private TodayInfoService todayInfoService;
	/**
	 * Static, so every instance of this fragment shares it; the ad receiver replaces it on each
	 * successful reply.
	 */
	public static ArrayList<ADInfo> fixedAdInfoList;
	private ADView ad_view;

	public FixedPriceItemFragment() {
	}

	public FixedPriceItemFragment(int typeId) {
		this.typeId = typeId;
		// 系统重建fragment时用空构造器，typeId从arguments恢复
		Bundle args = new Bundle();
		args.putInt("typeId", typeId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the system rebuilds the fragment with the empty constructor, the typeId field
		// starts at 0, so the value is read back from the arguments here.
		if (getArguments() != null) {
			typeId = getArguments().getInt("typeId");
		}
		// The application context is kept because all three receivers are registered on it, and
		// onDestroy must unregister them on the same object.
		mContext = getActivity().getApplicationContext();
		fixedPriceInfoService = FixedPriceInfoService.getInstance(mContext);
		todayInfoService = TodayInfoService.getInstance(mContext);
		View rootView = inflater.inflate(R.layout.fragment_fixed_price,
				container, false);
		ad_view = (ADView) rootView.findViewById(R.id.ad_view);
		pull_refresh_scrollview = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scrollview);
		mGridView = (GridView) rootView.findViewById(R.id.gv_fixed_price);
		pull_refresh_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull-down always restarts at page 1, which makes the list receiver
						// clear the old items before adding the reply.
						pageIndex = 1;
						if (fixedPriceInfoService != null) {
							fixedPriceInfoService.getFixedPriceData(typeId,
									Constants.PAGESIZE, pageIndex);
						}
						if (typeId == 0) {
							if (ad_view != null) {
								ad_view.setVisibility(View.VISIBLE);
							}
							if (todayInfoService != null) {
								todayInfoService.getAdListByyikoujia();
							}
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The next page is derived from how many items are already held. For
						// example, with a page size of 10 and 20 items, 20 % 10 is 0, so pageIndex
						// becomes 20 / 10 + 1 = 3. An empty list falls back to page 1.
						if (paiPinInfoList != null && paiPinInfoList.size() > 0) {
							int nowPage = paiPinInfoList.size()
									% Constants.PAGESIZE;
							if (nowPage == 0) {
								pageIndex = paiPinInfoList.size()
										/ Constants.PAGESIZE + 1;
							} else {
								pageIndex = paiPinInfoList.size()
										/ Constants.PAGESIZE + 2;
							}
						} else {
							pageIndex = 1;
						}
						fixedPriceInfoService.getFixedPriceData(typeId,
								Constants.PAGESIZE, pageIndex);
					}
				});
		// When the view is recreated on the same fragment instance, the previous adapter is told
		// to drop its own receiver before it is replaced.
		if (fixedPriceItemAdapter != null) {
			fixedPriceItemAdapter.unregisterMyReceiver();
		}
		fixedPriceItemAdapter = new FixedPriceItemAdapter(mContext, fActivity,
				paiPinInfoList);
		mGridView.setAdapter(fixedPriceItemAdapter);
		fixedPriceInfoService.getFixedPriceData(typeId, Constants.PAGESIZE,
				pageIndex);
		// Only type 0 requests ads. The reply reaches adImgReceiver, which sizes and starts
		// ad_view.
		if (typeId == 0) {
			todayInfoService.getAdListByyikoujia();
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fActivity = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A non-null receiver means this method already ran for this instance. The old
		// registrations are removed before the fields are overwritten, otherwise both the old and
		// the new receivers would keep handling the same broadcasts.
		if (fixedPriceReceiver != null) {
			mContext.unregisterReceiver(fixedPriceReceiver);
			mContext.unregisterReceiver(refreshFixedPriceReceiver);
			mContext.unregisterReceiver(adImgReceiver);
		}
		fixedPriceReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent myIntent = intent;
				Bundle myBundle = myIntent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// Code "1001" carries items in BUNDLE_PAIPIN_CONTENT. On page 1 the list is
				// cleared first, so a refresh replaces the items instead of appending to them.
				if (code != null && code.equals("1001")) {
					if (pageIndex == 1 && paiPinInfoList != null) {
						paiPinInfoList.clear();
						fixedPriceItemAdapter.notifyDataSetChanged();
					}
					ArrayList<PaiPinInfo> newPaiPinInfoList = new ArrayList<PaiPinInfo>();
					newPaiPinInfoList = myBundle
							.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					if (newPaiPinInfoList != null
							&& newPaiPinInfoList.size() > 0) {
						for (PaiPinInfo paiPinInfo : newPaiPinInfoList) {
							paiPinInfoList.add(paiPinInfo);
						}
						fixedPriceItemAdapter
								.setPaiPinInfoList(paiPinInfoList);
						fixedPriceItemAdapter.notifyDataSetChanged();
						// The grid sits inside a scroll view, so its height is set explicitly
						// after each change to show every row.
						setGridViewHeightBasedOnChildren(mGridView, 2);
						pull_refresh_scrollview.scrollTo(0, 0);
					}
                } else if (code != null && code.equals("1002")) {
                    if (pageIndex == 1 && paiPinInfoList != null) {
                        paiPinInfoList.clear();
                    }
                    fixedPriceItemAdapter.notifyDataSetChanged();
                }else {
					errorToast("获取拍品失败", code);
				}
				// Runs for every code, including errors, so the refresh indicator is always
				// dismissed.
				pull_refresh_scrollview.onRefreshComplete();
			}
		};
		refreshFixedPriceReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// An external refresh request restarts at page 1 without touching the ads.
				pageIndex = 1;
				fixedPriceInfoService.getFixedPriceData(typeId,
						Constants.PAGESIZE, pageIndex);
			}
		};
		adImgReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Intent myIntent = intent;
				Bundle myBundle = myIntent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {
					fixedAdInfoList = new ArrayList<>();
					fixedAdInfoList = myBundle
							.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
					ad_view.setVisibility(View.VISIBLE);
					// Passes a 16 to 7 ratio to compute the slideshow height. The width is set to
					// the screen width just below.
					int height = StringTool.getHeightByScale(mContext, 0, 0, 16, 7);
					ViewGroup.LayoutParams params = ad_view.getLayoutParams();
					params.height = height;
					params.width = StringTool.getScreenWidth(mContext);
					ad_view.setLayoutParams(params);
					ad_view.initSlideShow(mContext, fixedAdInfoList, true, 4);
				} else if (code != null && code.equals("1002")) {
					ad_view.setVisibility(View.GONE);
				} else {
					Log.d(myTag, "获取轮播图片失败,code：" + code);
				}
			}
		};
		MyAndroidUtils.registerAppReceiver(mContext, adImgReceiver, new IntentFilter(
				"BROADCAST_FIXED_ALL_IMAGE"));
		MyAndroidUtils.registerAppReceiver(mContext, fixedPriceReceiver, new IntentFilter(
				"BROADCAST_FIXED_PRICE_INFO"));
		MyAndroidUtils.registerAppReceiver(mContext, refreshFixedPriceReceiver, new IntentFilter(
				"BROADCAST_REFRESH_FIXEDPRICE"));
	}

	/**
	 * 根据子项高度设置GridView的总高度
	 * 
	 * @param gridView
	 * @param listViewColumns 列数
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView,
			int listViewColumns) {
		// 获取GridView的adapter
		FixedPriceItemAdapter listAdapter = (FixedPriceItemAdapter) gridView
				.getAdapter();
		// Rows are the item count divided by the column count, rounded up. For example, 5 items in
		// 2 columns gives 5 / 2 + 1 = 3 rows.
		if (listAdapter != null) {
			int totalHeight = 0;
			// 算出GridView所有行的高度
			int row;
			if (listAdapter.getCount() % listViewColumns == 0) {
				row = (int) (listAdapter.getCount() / listViewColumns);
			} else {
				row = (int) (listAdapter.getCount() / listViewColumns + 1);
			}
			Log.d(myTag, "row:" + row);
			// The heights of the views for item positions 0 to row - 1 are measured with
			// unspecified constraints and added together, one view per row.
			for (int i = 0; i < row; i++) {
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(0, 0); // 计算子项宽度和高宽
				Log.d(myTag, "getMeasuredHeight:" + listItem.getMeasuredHeight()
						+ ",i:" + i);
				totalHeight += listItem.getMeasuredHeight();
			}
			Log.d(myTag, "totalHeight:" + totalHeight);
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight;
			Log.d(myTag, params.height + "---");
			gridView.setLayoutParams(params);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mContext is only set in onCreateView. This guard skips unregistering if the view was
		// never created.
		if (mContext != null) {
			mContext.unregisterReceiver(fixedPriceReceiver);
			mContext.unregisterReceiver(refreshFixedPriceReceiver);
			mContext.unregisterReceiver(adImgReceiver);
		}
		if (ad_view != null) {
			ad_view.stopPlay();
			ad_view = null;
		}
		// Each field is nulled after release so the fragment no longer holds the views, the
		// adapter or the service once destroyed.
		if (fixedPriceItemAdapter != null) {
			fixedPriceItemAdapter.unregisterMyReceiver();
			fixedPriceItemAdapter = null;
		}
		if (mGridView != null) {
			mGridView.setAdapter(null);
			mGridView = null;
		}
		if (fixedPriceInfoService != null) {
			fixedPriceInfoService = null;
		}
	}

}
