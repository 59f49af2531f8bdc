/*
 * Shows a paged list of special-topic items in a RecyclerView inside a pull-to-refresh frame. A
 * pull-down asks the service for page 1 and a pull-up asks for the next page, each through
 * GetSpecialTypeList. Results arrive later as a broadcast, which the receiver merges into
 * historyList and hands to the adapter. pageIndex and isNoData are shared between the pull
 * handlers and the receiver: page 1 replaces the list, later pages append to it, and a failed load
 * rolls pageIndex back. onCreateView runs initView before initReceiver and initData, because both
 * of those use the views it looks up.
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
import com.lorneno.qipai.adapter.history.HistorySpecialAdapter;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

public class HistorySpecialFragment_ptr extends BaseFragment {

    private Context mContext;
    private Activity mActivity;
    private View rootView;

    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrFrame;
    private HistorySpecialAdapter adapter;
    private BroadcastReceiver GetSpecialReviewReceiver;
    private ArrayList<SpecialInfo> historyList = new ArrayList<>();
    private PaiPinCommentInfoService paiPinCommentInfoService;
    /**
     * Number of items asked for per page; every request sends it together with pageIndex.
     */
    public static final int pageSize=5;
    /**
     * Static, so all instances share one value, and it lasts until onDestroy resets it to 1. After
     * two pull-ups it is 3, and the receiver's pageIndex==1 test decides whether incoming data
     * replaces the list or is appended.
     */
    public static int pageIndex=1;
    /**
     * Set once a page arrives empty or without a list. From then on, pulling up only shows a
     * toast, until a pull-down refresh sets it back to false.
     */
    private boolean isNoData=false;


    public HistorySpecialFragment_ptr() {
        super();
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context serves the layout manager and toasts, while the activity itself
        // is kept for the service, the adapter and receiver registration.
        mContext = getActivity().getApplicationContext();
        mActivity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_friend_all, container, false);
        initView();
        initReceiver();
        initData();
        return rootView;
    }

    private void initView() {
        //查找控件
        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);

        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more may start only when the RecyclerView cannot scroll further down, so a
                // pull-up in the middle of the list just scrolls.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number is raised before the request, so the broadcast for that page is
                // handled as a later page and appended; if the load fails, the receiver lowers it
                // again.
                if (!isNoData){
                    pageIndex++;
                    paiPinCommentInfoService.GetSpecialTypeList(pageSize,pageIndex);
                }else {
                    MyAndroidUtils.showShortToast(mContext,"已全部加载完");
                }
                // The footer closes at once, not when data arrives, because the result comes back
                // asynchronously through the broadcast.
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View
                    content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to page 1 makes the receiver clear historyList before adding the
                // fresh results; clearing isNoData lets pull-up load again.
                pageIndex=1;
                isNoData=false;
                paiPinCommentInfoService.GetSpecialTypeList(pageSize,pageIndex);
                mPtrFrame.refreshComplete();
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold instead of while still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // 样式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.getRecycledViewPool();
    }

    private void initData() {
        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(mActivity);
        // The request goes out before the adapter is attached; this works because its reply only
        // arrives later as a broadcast.
        paiPinCommentInfoService.GetSpecialTypeList(pageSize,pageIndex);

        // The adapter gets the same historyList instance that the receiver clears and fills.
        adapter = new HistorySpecialAdapter(mActivity, historyList);
        mRecyclerView.setAdapter(adapter);
    }

    private void initReceiver() {
        //专题点评数据加载广播
        GetSpecialReviewReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.myD(myTag + ",-----------------code:");
                Bundle myBundle = intent.getExtras();
                // 1001 means success with the list under BUNDLE_OBJECT; 1002 is only logged; any
                // other value, null included, counts as a failure.
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    ArrayList<SpecialInfo> list = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    // An empty or missing list leaves the shown items as they were and stops
                    // further pull-ups; pageIndex stays at the page that came back empty.
                    if (list !=null &&list.size()>0){
                        if (pageIndex==1) {
                            historyList.clear();
                        }
                        historyList.addAll(list);
                        adapter.setList(historyList);
                    }else {
                        isNoData=true;
                    }
                } else if (code != null && code.equals("1002")) {
                    LogUtil.myD(myTag + ",code:" + code);
                } else {
                    // A failed load-more steps back, so the next one asks for the same page again.
                    if (pageIndex>1){
                        pageIndex--;
                    }
                    Log.d(myTag, "获取轮播图片失败,code：" + code);
                }
            }
        };
        // The action string must match the service's broadcast exactly, or this receiver never
        // fires.
        MyAndroidUtils.registerAppReceiver(mActivity, GetSpecialReviewReceiver, new IntentFilter(" BROADCAST_GET_SPECIAL_TYPE_LIST"));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws from historyList in case broadcasts changed it while the fragment was paused.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null; // now cleaning up!
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it is unregistered there.
        mActivity.unregisterReceiver(GetSpecialReviewReceiver);
        if(adapter!=null){
            adapter.unregister();;
            adapter=null;
        }
        if(paiPinCommentInfoService !=null){
            paiPinCommentInfoService =null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (historyList != null) {
            historyList.clear();
            historyList = null;
        }
        if (mPtrFrame != null) {
            mPtrFrame =null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }

        // Because pageIndex is static, resetting it makes the next instance start at page 1.
        pageIndex=1;
    }
}
