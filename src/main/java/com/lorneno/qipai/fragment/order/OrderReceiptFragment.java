/*
 * Shows a pull-to-refresh list of orders awaiting receipt, fetching pages through OrderInfoService
 * and getting each result back as a broadcast rather than a return value. Every fetch sets
 * pageIndex before calling getReceiptOrder: the first one in initData, a pull refresh, a load-more
 * and a refresh broadcast. The result receiver reads that same pageIndex to decide whether to
 * replace orderInfoList or append to it. A successful confirm-receipt result fans out refresh
 * broadcasts for several order lists, including this one, plus a share broadcast for the item.
 */
package com.lorneno.qipai.fragment.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.order.OrderReceiptAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 待收货订单
 */
public class OrderReceiptFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Inflated from fragment_my_order and used as the root for every findViewById in initView, so
	 * initView can only run after inflation.
	 */
	private View rootView;
	private OrderInfoService orderInfoService;
	private Context mContext;
	private FragmentActivity fActivity;
	/**
	 * The adapter is built on this instance, and the receivers clear and append to it in place.
	 */
	ArrayList<OrderInfo> orderInfoList = new ArrayList<OrderInfo>();
	private OrderReceiptAdapter myMessageAdapter;
	private BroadcastReceiver receiptOrderReceiver, refreshOrderListReceiver, receiptReceiver;

	private int userId;
	/**
	 * 1-based page of the latest request. It is written before each fetch and read only when the
	 * answer arrives, so an overlapping request changes how an earlier answer is merged.
	 */
	private int pageIndex = 1;

	private Button btn_goto_auction;
	private Resources resources;

	private ListView actualListView;
	private RefreshView refreshView;
	private LinearLayout ll_no_order;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must come before initData, because initData sets the adapter on actualListView
		// and registers the receivers that touch the views.
		mContext = getActivity().getApplicationContext();
		resources = mContext.getResources();
		rootView = inflater.inflate(R.layout.fragment_my_order, container, false);
		initView();
		initData();
		return rootView;
	}

	private void initView() {
		ll_no_order = (LinearLayout) rootView.findViewById(R.id.ll_no_order);
		btn_goto_auction = (Button) rootView.findViewById(R.id.btn_goto_auction);
		btn_goto_auction.setOnClickListener(this);
		refreshView = (RefreshView) rootView.findViewById(R.id.rv);
		actualListView = (ListView) rootView.findViewById(R.id.content_listview);
		refreshView.setOnRefreshListener(actualListView, new RefreshView.OnRefreshListener() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 从服务器拿最新数据
				pageIndex = 1;
				// Page 1 makes receiptOrderReceiver clear the list before adding the answer.
				orderInfoService.getReceiptOrder(userId, Constants.PAGESIZE, pageIndex);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				if (orderInfoList != null && orderInfoList.size() > 0) {
					// Derives the next page from how many orders are loaded. With a page size of
					// 10, 20 orders leave remainder 0 and give 20/10+1 = 3, while 25 orders leave
					// remainder 5 and give 25/10+2 = 4. An empty list restarts at page 1.
					int nowPage = orderInfoList.size() % Constants.PAGESIZE;
					if (nowPage == 0) {
						pageIndex = orderInfoList.size() / Constants.PAGESIZE + 1;
					} else {
						pageIndex = orderInfoList.size() / Constants.PAGESIZE + 2;
					}
				} else {
					pageIndex = 1;
				}
				Log.d(myTag, "pageIndex:" + pageIndex);
				orderInfoService.getReceiptOrder(userId, Constants.PAGESIZE, pageIndex);
			}
		});
	}

	private void initData() {
		// userId and orderInfoService are set here, before the first fetch, and the refresh
		// listeners rely on them.
		userId = SharedPreferencesLogin.getInstance(mContext).getId();
		orderInfoService = OrderInfoService.getInstance(mContext);
		myMessageAdapter = new OrderReceiptAdapter(mContext, fActivity, orderInfoList);
		actualListView.setAdapter(myMessageAdapter);

		// 待收货订单信息接收
		receiptOrderReceiver = new BroadcastReceiver() {
			@SuppressWarnings("unchecked")
			@Override
			public void onReceive(Context context, Intent intent) {
				// The extras are read without a null check, so each BROADCAST_RECEIPT_ORDER sender
				// must attach a bundle.
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {// 成功
					// Only a page-1 answer replaces the list; later pages append.
					if (pageIndex == 1 && orderInfoList != null) {
						orderInfoList.clear();
					}
					ArrayList<OrderInfo> newOrderInfoList = myBundle.getParcelableArrayList("BUNDLE_ORDER_INFO");
					// An empty or missing page leaves the list and adapter untouched.
					if (newOrderInfoList != null && newOrderInfoList.size() > 0) {
						for (OrderInfo info : newOrderInfoList) {
							orderInfoList.add(info);
						}
						myMessageAdapter.setOrderInfoList(orderInfoList);
						myMessageAdapter.notifyDataSetChanged();
					}

					// Loaded orders keep the list visible. An empty list swaps to ll_no_order only
					// on page 1, so a later page can never switch to the empty view.
					if (orderInfoList != null && orderInfoList.size() != 0) {
						refreshView.setVisibility(View.VISIBLE);
						ll_no_order.setVisibility(View.GONE);
					} else if (pageIndex == 1) {
						refreshView.setVisibility(View.GONE);
						ll_no_order.setVisibility(View.VISIBLE);
					}
				} else if (code != null && code.equals("1002")) {// 无数据
					// A no-data answer beyond page 1 changes neither the list nor the views.
					if (pageIndex == 1) {
						refreshView.setVisibility(View.GONE);
						ll_no_order.setVisibility(View.VISIBLE);
						if (orderInfoList != null) {
							orderInfoList.clear();
						}
					}
					Log.d(myTag, "code:" + code);
				} else {// 失败
					errorToast("获取订单失败", code);
					Log.d(myTag, "code:" + code);
				}

				// Runs on every outcome so the refresh header or footer always stops.
				refreshView.refreshComplete();
			}
		};

		// 刷新列表
		refreshOrderListReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pageIndex = 1;
				orderInfoService.getReceiptOrder(userId, Constants.PAGESIZE, pageIndex);
			}
		};

		// 确认收货
		receiptReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				// BROADCAST_REFRESH_RECEIPT_ORDER also reaches refreshOrderListReceiver in this
				// fragment, which reloads from page 1.
				if (code != null && code.equals("1001")) {
					showShortToast("确定收货成功");
					Intent myIntent = new Intent();
					myIntent.setAction("BROADCAST_REFRESH_ALL_ORDER");
					mContext.sendBroadcast(myIntent);
					Intent myIntent1 = new Intent();
					myIntent1.setAction("BROADCAST_REFRESH_RECEIPT_ORDER");
					mContext.sendBroadcast(myIntent1);
					Intent myIntent2 = new Intent();
					myIntent2.setAction("BROADCAST_REFRESH_RETURN_ORDER");
					mContext.sendBroadcast(myIntent2);

					// 分享拍品
					Intent myIntent3 = new Intent();
					// getParcelable yields null when BUNDLE_OBJECT is absent, and that null is
					// forwarded as is.
					PaiPinInfo pinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
					myIntent3.putExtra("BUNDLE_PAIPIN_CONTENT", pinInfo);
					myIntent3.setAction("BROADCAST_SHARE_PAINPIN_FRIEND");
					mContext.sendBroadcast(myIntent3);

				} else {
					errorToast("确定收货失败", code);
					Log.d(myTag, "code:" + code);
				}
			}
		};

		// 注册广播接收
		MyAndroidUtils.registerAppReceiver(mContext, receiptReceiver, new IntentFilter("BROADCAST_CONFIRM_RECEIPT"));
		MyAndroidUtils.registerAppReceiver(mContext, refreshOrderListReceiver, new IntentFilter("BROADCAST_REFRESH_RECEIPT_ORDER"));
		MyAndroidUtils.registerAppReceiver(mContext, receiptOrderReceiver, new IntentFilter("BROADCAST_RECEIPT_ORDER"));
		// The first fetch is sent after registration, so the receivers are in place when its
		// answer comes back.
		orderInfoService.getReceiptOrder(userId, Constants.PAGESIZE, pageIndex);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goto_auction:
			Intent intent = new Intent();
			intent.setAction("BROADCAST_GOTO_AUCTION");
			// Broadcasts a request to show auctions, then closes the hosting activity.
			mContext.sendBroadcast(intent);
			fActivity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters on the application context, the same one passed when registering.
		mContext.unregisterReceiver(receiptOrderReceiver);
		mContext.unregisterReceiver(refreshOrderListReceiver);
		mContext.unregisterReceiver(receiptReceiver);

		// The receivers are already unregistered at this point, so no handler reads these
		// references after they are cleared.
		if (myMessageAdapter != null) {
			myMessageAdapter = null;
		}
		if (actualListView != null) {
			actualListView.setAdapter(null);
			actualListView = null;
		}

		if (refreshView != null) {
			refreshView = null;
		}

		if (btn_goto_auction != null) {
			btn_goto_auction.setOnClickListener(null);
			btn_goto_auction = null;
		}

		if (ll_no_order != null) {
			ll_no_order = null;
		}
	}

}
