/*
 * Shows the user's full order list in a two-column grid and, when the first page holds no orders,
 * fills the grid with suggested auction items instead. Requests go to OrderInfoService and replies
 * come back as broadcasts: "BROADCAST_ALL_ORDER" for orders, the fragment's own myTag for
 * suggestions, the adapter's tag for deletes, and "BROADCAST_REFRESH_PAYMENT_ORDER" to reload.
 * Views are bound in onCreateView. onActivityCreated then builds the adapter, registers the
 * receivers and sends the first request, in that order, because the delete filter reads the
 * adapter's tag. The refresh listener and allOrderReceiver share pageIndex and hasOrder to drive
 * paging.
 */
package com.lorneno.qipai.fragment.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.util.Attributes;
import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.order.OrderAllAdapter_copy;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myInterface.BroadcastCallback;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderAllFragment_copy extends BaseFragment {

    /**
     * Set in onAttach and used as the context for the service, the preferences, the adapter and
     * every receiver registration and removal.
     */
    private Activity activity;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rv)
    RefreshView mRefreshView;
    private OrderAllAdapter_copy orderAllAdapter;
    private OrderInfoService orderInfoService;
    private int userId;


    private BroadcastReceiver orderDelReceiver;
    private BroadcastReceiver allOrderReceiver;
    private BroadcastReceiver refreshAllOrderListReceiver;
    private BroadcastReceiver guessAuctionReceiver;

    /**
     * The page most recently requested, counted from 1. Load-more increments it before sending,
     * and a failed reply rolls it back one step.
     */
    private int pageIndex = 1;
    private List<OrderInfo> orderInfoList = new ArrayList<>();
    /**
     * Suggested auction items, requested only after page 1 of orders comes back empty.
     */
    private List<PaiPinInfo> auctionList= new ArrayList<>();
    /**
     * Turns false once an order reply reports no data, which makes load-more stop without
     * requesting until a later successful or failed reply sets it true again.
     */
    private boolean hasOrder = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_order_public, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views bound in onCreateView already exist here, so initData can attach the listener
        // and adapter to them.
        initData();
    }

    private void initReceiver() {
        // Removes receivers left from an earlier run of this instance before the fields are
        // replaced.
        if (allOrderReceiver != null) {
            activity.unregisterReceiver(orderDelReceiver);
            activity.unregisterReceiver(allOrderReceiver);
            activity.unregisterReceiver(refreshAllOrderListReceiver);
            activity.unregisterReceiver(guessAuctionReceiver);
        }
        /**
         * 获取猜你喜欢拍品成功或无数据或失败
         */
        guessAuctionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Code 1001 replaces the suggestions with the new list; a missing or empty list
                // leaves them cleared.
                if (code != null && code.equals("1001")) {
                    //获取猜你喜欢拍品成功
                    List<PaiPinInfo> newPaiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
                    if (JudgmentDataUtil.hasCollectionData(auctionList)) {
                        auctionList.clear();
                    }
                    if (JudgmentDataUtil.hasCollectionData(newPaiPinInfoList)) {
                        auctionList.addAll(newPaiPinInfoList);
                    }
                } else if (code != null && code.equals("1002")) {
                    //获取猜你喜欢拍品无数据
                    LogUtil.d(myTag, "暂无猜你喜欢数据code:" + code);
                    //清空原有显示数据
                    if (JudgmentDataUtil.hasCollectionData(auctionList)) {
                        auctionList.clear();
                    }
                } else {
                    //获取猜你喜欢拍品失败
                    errorToast("获取猜你喜欢拍品失败", code);
                    LogUtil.d(myTag, "获取猜你喜欢拍品失败code:" + code);
                }

                // The list is pushed to the adapter on every outcome; on failure the previous
                // suggestions are passed again unchanged.
                if (orderAllAdapter != null) {
                    orderAllAdapter.setAuctionList(auctionList);
                }
                else
                {
                    LogUtil.d(myTag,"Adapter没有实例对象");
                }
                mRefreshView.refreshComplete();
            }
        };
        /**
         * 获取全部订单回来，第一页无数据时请求猜你喜欢拍品
         */
        allOrderReceiver = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    //获取全部订单成功
                    if (pageIndex == 1 && orderInfoList != null) {
                        // Page 1 replaces the list, while later pages append to it.
                        orderInfoList.clear();
                    }
                    List<OrderInfo> newOrderInfoList = myBundle.getParcelableArrayList("BUNDLE_ORDER_INFO");
                    if (JudgmentDataUtil.hasCollectionData(newOrderInfoList)) {
                        orderInfoList.addAll(newOrderInfoList);
                    }
                    // A successful reply re-enables load-more.
                    hasOrder = true;
                } else if (code != null && code.equals("1002")) {
                    //获取全部订单为空
                    if (pageIndex == 1) {
                        if (orderInfoList != null) {
                            orderInfoList.clear();
                        }
                        //第一页需要获取猜你喜欢拍品
                        orderInfoService.GetListRandomyikoujia(myTag);
                    }
                    // An empty reply on any page turns off further load-more, but suggestions are
                    // requested only on page 1.
                    hasOrder = false;
                    Log.d(myTag, "暂无全部订单数据code:" + code);
                } else {
                    //获取全部订单失败
                    hasOrder = true;
                    // Undoes the increment made by onLoadMoreBegin so the next pull asks for the
                    // same page again. For example, a failed page 3 leaves pageIndex at 2, and the
                    // next load-more requests 3.
                    if (pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    errorToast("获取全部订单失败", code);
                    Log.d(myTag, "获取全部订单失败code:" + code);
                }
                // Handing the list back after every outcome keeps the grid in step with both
                // clears and appends.
                if (orderAllAdapter != null) {
                    orderAllAdapter.setOrderInfoList(orderInfoList);
                }
                else
                {
                    LogUtil.d(myTag,"Adapter没有实例对象");
                }
                mRefreshView.refreshComplete();
            }
        };
        /**
         * 刷新当前订单
         */
        refreshAllOrderListReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                pageIndex = 1;
                orderInfoService.getAllOrder(userId, Constants.PAGESIZE, pageIndex);
            }
        };
        /**
         * 删除订单
         */
        orderDelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final Bundle mBundle = intent.getExtras();
                MyAndroidUtils.handleBroadcastReturn(mBundle, new BroadcastCallback() {

                    @Override
                    public void return1001() {
                        // The adapter position to remove comes back in the reply bundle, with -1
                        // as the default when it is absent.
                        int mPosition = mBundle.getInt("BUNDLE_OBJECT", -1);
                        showShortToast("删除成功");
                        orderAllAdapter.removeItem(mPosition);

                    }

                    @Override
                    public void return1002() {
                        showShortToast("删除失败");
                    }

                    @Override
                    public void returnOther(String code) {
                        MyAndroidUtils.returnCodePrompt(activity, code, mBundle);
                    }
                });
            }
        };
        // orderAllAdapter must already exist here, which is why initData builds it before calling
        // initReceiver.
        MyAndroidUtils.registerAppReceiver(activity, orderDelReceiver, new IntentFilter(orderAllAdapter.myTag));
        MyAndroidUtils.registerAppReceiver(activity, refreshAllOrderListReceiver, new IntentFilter("BROADCAST_REFRESH_PAYMENT_ORDER"));
        MyAndroidUtils.registerAppReceiver(activity, allOrderReceiver, new IntentFilter("BROADCAST_ALL_ORDER"));
        // Suggestions are matched on myTag, the same tag passed to GetListRandomyikoujia, so the
        // request and this filter share one action.
        MyAndroidUtils.registerAppReceiver(activity, guessAuctionReceiver, new IntentFilter(myTag));
    }

    private void initData() {
        orderInfoService = OrderInfoService.getInstance(activity);
        userId = SharedPreferencesLogin.getInstance(activity).getId();
        mRefreshView.setOnRefreshListener(mRecyclerView, new RefreshView.OnRefreshListener() {
            //上拉加载更多
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 还有订单数据则加载下一页
                if (hasOrder) {
                    // Increments before requesting; allOrderReceiver steps it back if the reply is
                    // a failure.
                    pageIndex += 1;
                    orderInfoService.getAllOrder(userId, Constants.PAGESIZE, pageIndex);
                } else {
                    // No request is sent when there are no more orders, so no reply will arrive,
                    // and the indicator has to be stopped here.
                    mRefreshView.refreshComplete();
                }
                LogUtil.d(myTag, "全部订单是否有数据：" + (hasOrder ? "有" : "没有") + "\t当前页:" + pageIndex);
            }

            //下拉刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                orderInfoService.getAllOrder(userId, Constants.PAGESIZE,
                        pageIndex);
            }
        });
        orderAllAdapter = new OrderAllAdapter_copy(activity, orderInfoList,auctionList);
        orderAllAdapter.setMode(Attributes.Mode.Single);
        final GridLayoutManager manager = new GridLayoutManager(activity, 2);
        //由SpanSizeLookup决定条目是否独占一行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 12 take one of the two columns, so two of them sit side by
                // side. Every other type returns the full span count of 2 and fills its own row.
                int viewType = orderAllAdapter.getItemViewType(position);
                return viewType == 12 ? 1 : manager.getSpanCount();
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(orderAllAdapter);
        initReceiver();

        // 进入该页面时请求全部订单
        orderInfoService.getAllOrder(userId, Constants.PAGESIZE, pageIndex);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(myTag, "内存回收");
        // activity is null only if onAttach never ran; the receivers are removed from the same
        // activity they were registered with.
        if (activity != null) {
            activity.unregisterReceiver(allOrderReceiver);
            activity.unregisterReceiver(refreshAllOrderListReceiver);
            activity.unregisterReceiver(guessAuctionReceiver);
        }

        // Nulling the adapter and view fields lets them be collected even while the fragment
        // object is still referenced.
        if (orderAllAdapter != null) {
            orderAllAdapter.MemoryRecovery();
            orderAllAdapter = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
        if (mRefreshView != null) {
            mRefreshView = null;
        }
        MemoryRecoveryUtil.unregisterMyReceiver(activity, orderDelReceiver);
    }
}
