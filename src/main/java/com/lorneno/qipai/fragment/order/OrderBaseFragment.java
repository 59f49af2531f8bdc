/*
 * Backs the order-list fragments: it binds a two-column RecyclerView inside a RefreshView and
 * looks up the order service and logged-in user id once the activity exists. It holds the paging
 * state (pageIndex, hasOrder) and the data lists that subclasses fill and read. It also listens
 * for a broadcast whose action is myTag and copies the "guess you like" auction items it carries
 * into guessAuctionList, handing them to whatever adapter a subclass has assigned by then.
 * Subclasses must assign adapter before the grid lays out any item, because the span lookup reads
 * it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.order.OrderBasicAdapter;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class OrderBaseFragment extends BaseFragment {
    /**
     * Kept from onAttach and used as the Context for the service, preferences, layout manager and
     * receiver registration; it is null until the fragment is attached.
     */
    public Activity activity;
    /** 猜你喜欢的拍品信息list */
    public List<PaiPinInfo> guessAuctionList = new ArrayList<>();

    public OrderInfoService orderInfoService;
    public OrderBasicAdapter adapter;
    public int userId;
    @BindView(R.id.rv) RefreshView mRefreshView;
    @BindView(R.id.mRecyclerView) RecyclerView mRecyclerView;
    public List<OrderInfo> orderInfoList = new ArrayList<>();

    private BroadcastReceiver guessAuctionReceiver;
    /**
     * Page to request next, starting at 1; subclasses move it before each request and read it in
     * their receivers.
     */
    public int pageIndex = 1;
    /**
     * Written by subclass receivers; once false, load-more can end without sending a request.
     */
    public boolean hasOrder = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_my_order_public, container, false);
        // Must run before any use of mRefreshView or mRecyclerView, which stay null until bound.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here so subclasses that call super first in their own onActivityCreated can already
        // use orderInfoService and userId.
        orderInfoService = OrderInfoService.getInstance(activity);
        userId = SharedPreferencesLogin.getInstance(activity).getId();

        // Registered before any subclass request is sent, so a reply addressed to myTag has a
        // receiver.
        initGuessAuctionReceiver();

    }

    /**
     * RecyclerView 设置带有表头的每行两列的样式
     */
    public void setRecyclerViewLayoutManager() {
        final GridLayoutManager manager = new GridLayoutManager(activity, 2);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, an item of view type 12 gets 1 span and sits beside
                // another; any other item gets both spans and fills its row alone. adapter must be
                // set before layout, as this reads it.
                return adapter.getItemViewType(position) == 12 ?
                        1 : manager.getSpanCount();
            }
        });

        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * 猜您喜欢的拍品数据接收器
     */
    private void initGuessAuctionReceiver() {
        guessAuctionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                // The flag picks the branch: "1001" carries a list under BUNDLE_PAIPIN_CONTENT,
                // "1002" is the no-data case logged below, and anything else, including a missing
                // flag, is shown as an error.
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

                if (code != null && code.equals("1001")) {
                    List<PaiPinInfo> newPaiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
                    if (JudgmentDataUtil.hasCollectionData(guessAuctionList)) {
                        guessAuctionList.clear();
                    }
                    if (JudgmentDataUtil.hasCollectionData(newPaiPinInfoList)) {
                        guessAuctionList.addAll(newPaiPinInfoList);
                    }
                } else if (code != null && code.equals("1002")) {
                    if (JudgmentDataUtil.hasCollectionData(guessAuctionList)) {
                        guessAuctionList.clear();
                    }
                    LogUtil.d(myTag, "暂无猜你喜欢的商品数据");
                } else {
                    errorToast("获取猜你喜欢拍品失败", code);
                }

                /**
                 * 拍品数据的赋值
                 */
                if (adapter != null) {
                    adapter.setAuctionList(guessAuctionList);
                } else {
                    LogUtil.d(myTag, "OrderBaseAdapter没有实例对象");
                }
                // Runs on every branch so the pull or load spinner always stops.
                mRefreshView.refreshComplete();
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, guessAuctionReceiver, new IntentFilter(myTag));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is removed before the lists and views it writes to are dropped.
        if (guessAuctionReceiver != null) {
            activity.unregisterReceiver(guessAuctionReceiver);
            guessAuctionReceiver = null;
        }

        if (guessAuctionList != null) {
            guessAuctionList.clear();
            guessAuctionList = null;
        }

        if (orderInfoList != null) {
            orderInfoList.clear();
            orderInfoList = null;
        }

        if (adapter != null) {
            // Lets the adapter release its own state before the reference is cleared.
            adapter.onDestroyOrder();
            adapter = null;
        }

        if (orderInfoService != null) {
            orderInfoService = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView = null;
        }

        if (mRefreshView != null) {
            mRefreshView = null;
        }
    }
}
