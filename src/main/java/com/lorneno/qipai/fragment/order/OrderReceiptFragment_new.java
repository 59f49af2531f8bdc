/*
 * Shows orders awaiting receipt on a RecyclerView, reusing the list, paging, adapter and view
 * state from OrderBaseFragment and getting fetch results back as broadcasts. onActivityCreated
 * registers the receivers before initData wires the refresh listener, builds the adapter and sends
 * the first request. Load-more raises pageIndex only while hasOrder is true. The result receiver
 * uses pageIndex to choose between replacing and appending, and steps it back when a fetch fails.
 * An empty page 1 triggers a GetListRandomyikoujia request.
 */
package com.lorneno.qipai.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorneno.qipai.adapter.order.OrderReceiptAdapter_new;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class OrderReceiptFragment_new extends OrderBaseFragment {
	private BroadcastReceiver receiptOrderReceiver, refreshOrderListReceiver, receiptReceiver;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initReceiver();
		initData();
	}

	private void initReceiver() {
		// 待收货订单信息接收
		receiptOrderReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle myBundle = intent.getExtras();
				String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
				if (code != null && code.equals("1001")) {// 成功
					// A page-1 answer replaces the list; later pages append.
					if (pageIndex == 1 && orderInfoList != null) {
						orderInfoList.clear();
					}
					List<OrderInfo> newOrderInfoList = myBundle.getParcelableArrayList("BUNDLE_ORDER_INFO");
					if (JudgmentDataUtil.hasCollectionData(newOrderInfoList)) {
						orderInfoList.addAll(newOrderInfoList);
					}
					// Success keeps load-more enabled even for an empty page; only a no-data
					// answer turns it off.
					hasOrder = true;
				} else if (code != null && code.equals("1002")) {// 无数据
					if (pageIndex == 1) {
						if (orderInfoList != null) {
							orderInfoList.clear();
						}
						// With nothing on page 1, it requests GetListRandomyikoujia, tagged with
						// myTag.
						orderInfoService.GetListRandomyikoujia(myTag);
					}
					hasOrder = false;
					LogUtil.d(myTag, "暂无待收货订单数据code:" + code);
				} else {// 失败
					// Keeps load-more enabled and steps pageIndex back, so the next load-more asks
					// for the same page again: a failed page 3 is retried as page 3.
					hasOrder = true;
					if (pageIndex > 1) {
						pageIndex--;
					}
					errorToast("获取待收货订单失败", code);
					LogUtil.d(myTag, "获取待收货订单失败code:" + code);
				}
				// The adapter is refreshed on every outcome, including failure.
				if (adapter != null) {
					adapter.setOrderInfoList(orderInfoList);
				} else {
					LogUtil.d(myTag, "OrderBaseAdapter没有实例对象");
				}
				mRefreshView.refreshComplete();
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
				// Besides the other lists, BROADCAST_REFRESH_RECEIPT_ORDER reaches
				// refreshOrderListReceiver here, which reloads from page 1.
				if (code != null && code.equals("1001")) {
					showShortToast("确定收货成功");
					Intent myIntent = new Intent();
					myIntent.setAction("BROADCAST_REFRESH_ALL_ORDER");
					activity.sendBroadcast(myIntent);
					Intent myIntent1 = new Intent();
					myIntent1.setAction("BROADCAST_REFRESH_RECEIPT_ORDER");
					activity.sendBroadcast(myIntent1);
					Intent myIntent2 = new Intent();
					myIntent2.setAction("BROADCAST_REFRESH_RETURN_ORDER");
					activity.sendBroadcast(myIntent2);

					// 分享拍品
					Intent myIntent3 = new Intent();
					PaiPinInfo pinInfo = myBundle.getParcelable("BUNDLE_OBJECT");
					myIntent3.putExtra("BUNDLE_PAIPIN_CONTENT", pinInfo);
					myIntent3.setAction("BROADCAST_SHARE_PAINPIN_FRIEND");
					activity.sendBroadcast(myIntent3);

				} else {
					errorToast("确定收货失败", code);
					LogUtil.d(myTag, "确定收货失败code:" + code);
				}
			}
		};

		// 注册广播接收
		MyAndroidUtils.registerAppReceiver(activity, receiptReceiver, new IntentFilter("BROADCAST_CONFIRM_RECEIPT"));
		MyAndroidUtils.registerAppReceiver(activity, refreshOrderListReceiver, new IntentFilter("BROADCAST_REFRESH_RECEIPT_ORDER"));
		MyAndroidUtils.registerAppReceiver(activity, receiptOrderReceiver, new IntentFilter("BROADCAST_RECEIPT_ORDER"));
	}

	private void initData() {
		mRefreshView.setOnRefreshListener(mRecyclerView, new RefreshView.OnRefreshListener() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 从服务器拿最新数据
				pageIndex = 1;
				orderInfoService.getReceiptOrder(userId, Constants.PAGESIZE, pageIndex);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// After a no-data answer, further pulls only stop the footer animation. They send
				// no request until a page-1 refresh sets hasOrder again.
				if (hasOrder) {
					pageIndex++;
					orderInfoService.getReceiptOrder(userId, Constants.PAGESIZE, pageIndex);
				} else {
					mRefreshView.refreshComplete();
				}
				LogUtil.d(myTag, "待收货订单是否有数据：" + (hasOrder ? "有" : "没有") + "\t当前页:" + pageIndex);
			}
		});

		// The adapter receives guessAuctionList alongside the orders.
		adapter = new OrderReceiptAdapter_new(activity, orderInfoList, guessAuctionList);
		setRecyclerViewLayoutManager();
		mRecyclerView.setAdapter(adapter);

		// The first fetch uses whatever pageIndex OrderBaseFragment starts with.
		orderInfoService.getReceiptOrder(userId, Constants.PAGESIZE, pageIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters on the same activity used for registration, then drops it, so a repeated
		// onDestroy skips the block.
		if (activity != null) {
			activity.unregisterReceiver(receiptReceiver);
			activity.unregisterReceiver(refreshOrderListReceiver);
			activity.unregisterReceiver(receiptOrderReceiver);
			activity = null;
		}
	}
}
