/*
 * Shows past auction items in pages of 10, with pull-down to refresh and pull-up to load more.
 * onCreateView inflates the layout, then initView sets up the pull frame, initReceiver registers
 * for results, and initData requests page 1 and attaches the adapter. Requests go out through
 * PaiPinCommentInfoService and results come back by broadcast. The receiver replaces the list for
 * page 1, appends for later pages, sets isNoData when a page comes back empty, and steps pageIndex
 * back on failure. pageIndex is static, so all instances share it, and it is reset to 1 in
 * initData and onDestroy.
 */
package com.lorneno.qipai.fragment.history;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.history.HistoryPaipinAdapter;
import com.lorneno.qipai.data.HistoryPaiPinInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * 往期拍品
 */
public class HistoryPaiPinFragment_ptr extends BaseFragment {
    /**
     * The application context, used for the layout manager and for toasts.
     */
    private Context mContext;
    /**
     * The hosting activity, used to get the service and to register and unregister the receiver.
     */
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrFrame;
    private View rootView;
    private PaiPinCommentInfoService paiPinCommentInfoService;
    private ArrayList<HistoryPaiPinInfo> historyList = new ArrayList<>();
    private HistoryPaipinAdapter adapter;
    private BroadcastReceiver GetProductReviewReceiver;
    public static final int pageSize = 10;
    /**
     * Must match the page of the reply in flight, because the receiver reads it to choose between
     * replacing and appending.
     */
    public static int pageIndex = 1;
    /**
     * Set when a reply has no items. Load-more then only shows a toast until a pull-down refresh
     * resets it.
     */
    private boolean isNoData = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        mActivity = getActivity();
        // 初始化视图
        rootView = inflater.inflate(R.layout.fragment_friend_all, container, false);
        // initView must run first, because it finds mRecyclerView, which initData uses. The
        // receiver is registered before initData sends the first request.
        initView();
        //初始化接收者
        initReceiver();
        //初始化数据
        initData();

        return rootView;
    }

    private void initView() {
        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mPtrFrame.setVisibility(View.VISIBLE);

        // Stops horizontal drags from starting a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout mFrame, final View content, final View footer) {
                // Tests mRecyclerView rather than the content view passed in, so load-more starts
                // only when the list cannot scroll further up.
                return PtrDefaultHandler2.checkContentCanBePulledUp(mFrame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout mFrame) {
                //上拉加载
                if (!isNoData) {
                    // Increments before the request. After page 1, a pull-up asks for page 2, and
                    // the receiver, seeing pageIndex 2, appends.
                    pageIndex++;
                    paiPinCommentInfoService.GetProductReview(pageSize, pageIndex);
                } else {
                    MyAndroidUtils.showShortToast(mContext, "已全部加载完");
                }
                // The footer closes as soon as the request is sent, not when the reply arrives.
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout mFrame, final View content, final View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(mFrame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout mFrame) {
                //下拉刷新
                pageIndex = 1;
                // Re-enables load-more, since a refresh starts paging over from page 1.
                isNoData = false;
                paiPinCommentInfoService.GetProductReview(pageSize, pageIndex);
                // Like load-more, the header closes without waiting for the broadcast.
                mPtrFrame.refreshComplete();
            }
        });

        // Pull behaviour: drag resistance 1.7, refresh at 1.2 times the header height, close
        // animations of 200 ms and 1000 ms, refresh on release rather than on reaching the height,
        // and the header kept visible while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        //设置布局管理器----垂直
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.getRecycledViewPool();
    }

    private void initData(){
        // Created here, so the pull handlers can only use it after initData has run.
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(mActivity);
        // Resets the static page, which may still hold a value left by an earlier instance.
        pageIndex = 1;
        paiPinCommentInfoService.GetProductReview(pageSize, pageIndex);

        //自定义适配器
        adapter = new HistoryPaipinAdapter(mActivity, historyList);
        //绑定适配器
        mRecyclerView.setAdapter(adapter);
    }

    private void initReceiver() {
        // Unregisters a previous receiver so duplicate receivers do not append the same page
        // twice.
        if (GetProductReviewReceiver != null) {
            mActivity.unregisterReceiver(GetProductReviewReceiver);
        }
        GetProductReviewReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.myD(myTag + ",-----------------code:");
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Only code "1001" carries items, and an empty or missing list marks the end of
                // the data.
                if (code != null && code.equals("1001")) {
                    ArrayList<HistoryPaiPinInfo> list = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the rows: after a refresh, the old rows are cleared and
                        // the new page of up to 10 is added.
                        if (pageIndex == 1) {
                            historyList.clear();
                        }
                        historyList.addAll(list);
                        adapter.setList(historyList);
                    } else {
                        isNoData = true;
                    }
                } else if (code != null && code.equals("1002")) {
                    // Code "1002" is only logged, and pageIndex is kept.
                    LogUtil.myD(myTag + ",code:" + code);
                } else {
                    // Any other code, including a missing one, steps the page back so the next
                    // pull retries it. For example, if page 3 fails, pageIndex returns to 2 and
                    // the next pull-up asks for page 3 again. It never drops below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    Log.d(myTag, "获取往期拍品,code：" + code);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, GetProductReviewReceiver, new IntentFilter(" BROADCAST_GET_PRODUCT_REVIEW"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows each time the fragment returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the inflated layout when the view is torn down, and onCreateView inflates a new
        // one.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops result broadcasts before the list and adapter they write to are cleared.
        mActivity.unregisterReceiver(GetProductReviewReceiver);

        if (adapter != null) {
            adapter.unregister();
            adapter = null;
        }

        if (rootView != null) {
            rootView = null;
        }

        if (paiPinCommentInfoService != null) {
            paiPinCommentInfoService = null;
        }

        if (historyList != null) {
            historyList.clear();
            historyList = null;
        }

        if (mPtrFrame != null) {
            mPtrFrame = null;
        }

        if (mRecyclerView != null) {
            // Detaches the adapter so the RecyclerView no longer holds it.
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        // Leaves the shared static page at 1 for the next instance.
        pageIndex = 1;
    }
}
