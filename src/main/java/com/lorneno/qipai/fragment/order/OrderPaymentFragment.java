/*
 * Shows the orders awaiting payment in a pull-to-refresh ListView, paged by Constants.PAGESIZE.
 * Requests go out through OrderInfoService, and the list is filled by the receiver for
 * BROADCAST_PAYMENT_ORDER rather than by a return value. pageIndex is shared between the refresh
 * callbacks that send a request and that receiver, which uses it to decide whether to replace or
 * append. A second receiver reloads from page 1 on BROADCAST_REFRESH_PAYMENT_ORDER, and a third
 * reports order cancellation and triggers those reloads. All three are registered on the
 * application context in initData and removed in onDestroy.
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
import com.lorneno.qipai.adapter.order.OrderPaymentAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 订单-待支付
 */
public class OrderPaymentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Application context, used for resources, preferences, the service and every receiver
     * registration, so the receivers are not registered on the activity.
     */
    private Context mContext;
    /**
     * Host activity, passed to the adapter and finished from onClick.
     */
    private FragmentActivity fActivity;
    private BroadcastReceiver paymentOrderReceiver, refreshOrderListReceiver, cancelOrderReceiver;
    /**
     * Owned by the fragment and given to the adapter; pages are appended to this list in place.
     */
    ArrayList<OrderInfo> orderInfoList = new ArrayList<>();
    private int userId;
    /**
     * Page of the most recent request; the payment receiver reads it to tell a first-page reply
     * (replace) from a later one (append).
     */
    private int pageIndex = 1;
    private OrderInfoService orderInfoService;

    private OrderPaymentAdapter myMessageAdapter;
    // 主View
    private View rootView;
    // 下拉刷新主布局
    private RefreshView refreshView;
    // ListView
    private ListView actualListView;
    // 资源
    private Resources resources;

    // 立即参拍
    private Button btn_goto_auction;
    // 无订单提示
    private LinearLayout ll_no_order;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.fActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached.
        mContext = getActivity().getApplicationContext();
        resources = mContext.getResources();

        rootView = inflater.inflate(R.layout.fragment_my_order,
                container, false);
        // initView must come first because initData reads actualListView.
        initView();
        initData();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ll_no_order = (LinearLayout) rootView.findViewById(R.id.ll_no_order);
        btn_goto_auction = (Button) rootView.findViewById(R.id.btn_goto_auction);
        btn_goto_auction.setOnClickListener(this);
        refreshView = (RefreshView) rootView.findViewById(R.id.rv);
        actualListView = (ListView) rootView.findViewById(R.id.content_listview);
        // Both callbacks only send a request; the reply arrives through paymentOrderReceiver,
        // which also ends the spinner.
        refreshView.setOnRefreshListener(actualListView,
                new RefreshView.OnRefreshListener() {

                    @Override
                    public void onLoadMoreBegin(PtrFrameLayout frame) {
                        if (orderInfoList != null && orderInfoList.size() > 0) {
                            // Derives the next page from how many orders are held. Example with a
                            // page size of 10: 20 orders give remainder 0 and page 20/10+1 = 3; 25
                            // orders give remainder 5 and page 25/10+2 = 4.
                            int nowPage = orderInfoList.size() % Constants.PAGESIZE;
                            if (nowPage == 0) {
                                pageIndex = (orderInfoList.size() / Constants.PAGESIZE) + 1;
                            } else {
                                pageIndex = (orderInfoList.size() / Constants.PAGESIZE) + 2;
                            }
                        } else {
                            // With no orders held, load-more asks for the first page, so the
                            // receiver clears before adding.
                            pageIndex = 1;
                        }
                        Log.d(myTag, "pageIndex:" + pageIndex);
                        orderInfoService.getPaymentOrder(userId, Constants.PAGESIZE, pageIndex);
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Resetting to 1 makes the receiver clear the list before adding the
                        // reply, so a refresh replaces rather than appends.
                        pageIndex = 1;
                        orderInfoService.getPaymentOrder(userId, Constants.PAGESIZE, pageIndex);
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // userId and the service are set before anything below sends a request.
        userId = SharedPreferencesLogin.getInstance(mContext).getId();
        orderInfoService = OrderInfoService.getInstance(mContext);
        // 实例化适配器，并关联数据
        myMessageAdapter = new OrderPaymentAdapter(mContext, fActivity,
                orderInfoList);

        // 绑定适配器
        actualListView.setAdapter(myMessageAdapter);

        // The view can be created again on the same fragment instance while receivers from the
        // earlier run are still registered; they are removed before new ones replace the fields.
        // All three are created together, so checking one stands for all.
        if (paymentOrderReceiver != null) {
            mContext.unregisterReceiver(paymentOrderReceiver);
            mContext.unregisterReceiver(refreshOrderListReceiver);
            mContext.unregisterReceiver(cancelOrderReceiver);
        }

        paymentOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString(
                        "BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {

                    // Page 1 means a first load or refresh, so old contents are replaced; later
                    // pages only append.
                    if (pageIndex == 1 && orderInfoList != null) {
                        orderInfoList.clear();
                    }

                    ArrayList<OrderInfo> newOrderInfoList = myBundle.getParcelableArrayList("BUNDLE_ORDER_INFO");

                    // The adapter is told of changes only when this reply added items.
                    if (newOrderInfoList != null && newOrderInfoList.size() > 0) {
                        for (OrderInfo info : newOrderInfoList) {
                            orderInfoList.add(info);
                        }
                        myMessageAdapter.setOrderInfoList(orderInfoList);
                        myMessageAdapter.notifyDataSetChanged();
                    }

                    /**
                     * 如果数据不为空，并且不是空页面，就不用进入空页面了
                     */
                    if (orderInfoList != null && orderInfoList.size() != 0) {
                        refreshView.setVisibility(View.VISIBLE);
                        ll_no_order.setVisibility(View.GONE);
                    } else {
                        if (pageIndex == 1) {
                            refreshView.setVisibility(View.GONE);
                            ll_no_order.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (code != null && code.equals("1002")) {
                    // "1002" hides the list and clears it only when it answers a first-page
                    // request; on later pages it changes nothing but the log.
                    if (pageIndex == 1) {
                        refreshView.setVisibility(View.GONE);
                        ll_no_order.setVisibility(View.VISIBLE);
                        if (orderInfoList != null) {
                            orderInfoList.clear();
                        }
                    }
                    Log.d(myTag, "code:" + code);
                } else {
                    errorToast("获取订单失败", code);
                    Log.d(myTag, "code:" + code);
                }
                // Runs on every branch so the spinner stops even after an error.
                refreshView.refreshComplete();
            }
        };

        refreshOrderListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any sender can force a reload from page 1 with this action; cancelOrderReceiver
                // below does so after a successful cancel.
                pageIndex = 1;
                orderInfoService.getPaymentOrder(userId, Constants.PAGESIZE, pageIndex);
            }
        };

        cancelOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString(
                        "BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    showShortToast("取消订单成功");
                    Intent myIntent = new Intent();
                    // Both actions go out as broadcasts on the application context; the second is
                    // picked up by this fragment's own refreshOrderListReceiver, which reloads
                    // page 1.
                    myIntent.setAction("BROADCAST_REFRESH_ALL_ORDER");
                    mContext.sendBroadcast(myIntent);
                    Intent myIntent1 = new Intent();
                    myIntent1.setAction(
                            "BROADCAST_REFRESH_PAYMENT_ORDER");
                    mContext.sendBroadcast(myIntent1);
                } else {
                    errorToast("取消订单失败", code);
                    Log.d(myTag, "code:" + code);
                }
            }
        };

        // Registered before the first request below, so the reply broadcast has a receiver.
        MyAndroidUtils.registerAppReceiver(mContext, cancelOrderReceiver, new IntentFilter(
                "BROADCAST_CANCEL_ORDER"));
        MyAndroidUtils.registerAppReceiver(mContext, refreshOrderListReceiver, new IntentFilter(
                "BROADCAST_REFRESH_PAYMENT_ORDER"));
        MyAndroidUtils.registerAppReceiver(mContext, paymentOrderReceiver, new IntentFilter(
                "BROADCAST_PAYMENT_ORDER"));

        // pageIndex is still 1 on a fresh fragment, so this asks for the first page.
        orderInfoService.getPaymentOrder(userId, Constants.PAGESIZE, pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /** 进入竞拍 */
            case R.id.btn_goto_auction:
                Intent intent = new Intent();
                intent.setAction("BROADCAST_GOTO_AUCTION");
                // Broadcasts the request to go to auctions, then finishes the host activity.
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
        // Unregistered on the same application context they were registered on; this expects
        // initData to have run so all three fields are set.
        mContext.unregisterReceiver(paymentOrderReceiver);
        mContext.unregisterReceiver(refreshOrderListReceiver);
        mContext.unregisterReceiver(cancelOrderReceiver);

        if (myMessageAdapter != null) {
            myMessageAdapter = null;
        }

        if (actualListView != null) {
            // Detaches the adapter before the view reference is dropped.
            actualListView.setAdapter(null);
            actualListView = null;
        }

        if (refreshView != null) {
            refreshView = null;
        }

        if (btn_goto_auction != null) {
            // Clears the listener, which refers back to this fragment.
            btn_goto_auction.setOnClickListener(null);
            btn_goto_auction = null;
        }

        if (ll_no_order != null) {
            ll_no_order = null;
        }
    }

}
