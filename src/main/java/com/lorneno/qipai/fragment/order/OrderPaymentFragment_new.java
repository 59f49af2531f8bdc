/*
 * Shows the orders awaiting payment in the RecyclerView set up by OrderBaseFragment, reusing its
 * views, service, user id, paging fields and guess-you-like list. onActivityCreated runs the base
 * setup first, then registers three receivers, then builds OrderPaymentAdapter_new and sends the
 * first page request. Replies on BROADCAST_PAYMENT_ORDER replace or extend orderInfoList depending
 * on pageIndex and update hasOrder, which gates load-more. A first-page reply with no orders asks
 * the service for guess-you-like items, which arrive through the base class receiver and go to the
 * same adapter.
 */
package com.lorneno.qipai.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorneno.qipai.adapter.order.OrderPaymentAdapter_new;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class OrderPaymentFragment_new extends OrderBaseFragment {


    private BroadcastReceiver paymentOrderReceiver, refreshOrderListReceiver, cancelOrderReceiver;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super must run first because it sets orderInfoService and userId, which the requests
        // below use.
        super.onActivityCreated(savedInstanceState);

        // Receivers are registered before initData sends the first request.
        initReceiver();
        initData();
    }

    private void initReceiver() {
        paymentOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {

                    // A first-page reply replaces the list; later pages append.
                    if (pageIndex == 1 && orderInfoList != null) {
                        orderInfoList.clear();
                    }

                    List<OrderInfo> newOrderInfoList = myBundle.getParcelableArrayList("BUNDLE_ORDER_INFO");
                    if (JudgmentDataUtil.hasCollectionData(newOrderInfoList)) {
                        orderInfoList.addAll(newOrderInfoList);
                    }
                    // A reply carrying data keeps load-more enabled.
                    hasOrder = true;

                } else if (code != null && code.equals("1002")) {
                    if (pageIndex == 1) {
                        if (orderInfoList != null) {
                            orderInfoList.clear();
                        }
                        // Passes myTag, the same action the base class receiver listens on, so
                        // that reply fills guessAuctionList.
                        orderInfoService.GetListRandomyikoujia(myTag);
                    }
                    // Load-more now ends without a request until a later reply sets this back to
                    // true.
                    hasOrder = false;
                    LogUtil.d(myTag, "暂无待付款订单数据code:" + code);
                } else {
                    hasOrder = true;
                    // Undoes the step taken in onLoadMoreBegin so the next load-more asks for the
                    // same page: a failed request for page 3 sets pageIndex back to 2, and the
                    // next load-more requests 3 again.
                    if (pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    errorToast("获取待付款订单失败", code);
                    LogUtil.d(myTag, "获取待付款订单失败code:" + code);
                }

                // Called on every branch, so a cleared or unchanged list also reaches the adapter.
                if (adapter != null) {
                    adapter.setOrderInfoList(orderInfoList);
                } else {
                    LogUtil.d(myTag, "OrderBaseAdapter没有实例对象");
                }
                mRefreshView.refreshComplete();
            }
        };

        refreshOrderListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pageIndex = 1;
                orderInfoService.getPaymentOrder(userId, Constants.PAGESIZE, pageIndex);
            }
        };

        cancelOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    showShortToast("取消订单成功");
                    Intent myIntent = new Intent();
                    myIntent.setAction("BROADCAST_REFRESH_ALL_ORDER");
                    activity.sendBroadcast(myIntent);
                    Intent myIntent1 = new Intent();
                    myIntent1.setAction("BROADCAST_REFRESH_PAYMENT_ORDER");
                    activity.sendBroadcast(myIntent1);
                } else {
                    errorToast("取消订单失败", code);
                    LogUtil.d(myTag, "code:" + code);
                }
            }
        };

        MyAndroidUtils.registerAppReceiver(activity, cancelOrderReceiver, new IntentFilter("BROADCAST_CANCEL_ORDER"));
        MyAndroidUtils.registerAppReceiver(activity, refreshOrderListReceiver, new IntentFilter("BROADCAST_REFRESH_PAYMENT_ORDER"));
        MyAndroidUtils.registerAppReceiver(activity, paymentOrderReceiver, new IntentFilter("BROADCAST_PAYMENT_ORDER"));
    }


    private void initData() {
        mRefreshView.setOnRefreshListener(mRecyclerView, new RefreshView.OnRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                orderInfoService.getPaymentOrder(userId, Constants.PAGESIZE, pageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Each load-more first advances the page, so with pageIndex at 2 this requests
                // page 3; the error branch of the receiver steps it back.
                if (hasOrder) {
                    pageIndex += 1;
                    orderInfoService.getPaymentOrder(userId, Constants.PAGESIZE, pageIndex);
                } else {
                    mRefreshView.refreshComplete();
                }
                LogUtil.d(myTag, "待付款订单是否有数据：" + (hasOrder ? "有" : "没有") + "\t当前页:" + pageIndex);
            }
        });

        /** 实例化适配器，并关联数据 */
        adapter = new OrderPaymentAdapter_new(activity, orderInfoList, guessAuctionList);

        // Must follow the adapter assignment, because the span lookup reads adapter.
        setRecyclerViewLayoutManager();
        mRecyclerView.setAdapter(adapter);

        orderInfoService.getPaymentOrder(userId, Constants.PAGESIZE, pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base onDestroy has already run; activity is cleared only here, after the receivers
        // registered on it are removed.
        if (activity != null) {
            activity.unregisterReceiver(paymentOrderReceiver);
            activity.unregisterReceiver(refreshOrderListReceiver);
            activity.unregisterReceiver(cancelOrderReceiver);
            activity = null;
        }
    }
}
