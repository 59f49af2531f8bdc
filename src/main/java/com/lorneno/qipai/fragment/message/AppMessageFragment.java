/*
 * Shows a pull-to-refresh, paged list of system news items for the logged-in user. initView ties
 * the pull-down and load-more gestures to page requests made through SysNewsService. initData
 * builds the adapter, registers a receiver for "BROADCAST_SYSNEWS" on the application context, and
 * asks for the first page. The receiver reads the shared pageIndex to decide whether a reply
 * replaces the list or is appended to it, then ends the refresh animation. onDestroy unregisters
 * this receiver and the adapter's own receiver, then drops the references.
 */
package com.lorneno.qipai.fragment.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.AppMessageAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.SysNewsInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.SysNewsService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 站内信Fragment
 */
public class AppMessageFragment extends BaseFragment {

    private View rootView;
    private Context mContext;
    private Resources resources;
    private RefreshView refreshView;
    private ListView actualListView;
    private AppMessageAdapter myMessageAdapter;
    private int userId;
    private SysNewsService sysNewsService;
    /**
     * The adapter holds this same list by reference; the receiver appends to it, and clears it
     * when page 1 was requested.
     */
    ArrayList<SysNewsInfo> sysNewsInfoList = new ArrayList<>();
    /**
     * Last page requested, starting at 1; the receiver reads it to choose between replacing and
     * appending.
     */
    private int pageIndex = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered on this application context, which outlives the fragment, so
        // onDestroy must unregister it explicitly.
        mContext = getActivity().getApplicationContext();
        resources = mContext.getResources();
        rootView = inflater.inflate(R.layout.fragment_my_message, container, false);
        // initView must run first, because initData sets the adapter on the list view that
        // initView finds. The gesture listeners only touch sysNewsService when a gesture fires,
        // which is after initData has set it.
        initView();
        initData();
        return rootView;
    }

    /**
     * 布局控件初始化
     */
    private void initView() {
        refreshView = (RefreshView) rootView.findViewById(R.id.rv);
        actualListView = (ListView) rootView.findViewById(R.id.message_listview);
        refreshView.setOnRefreshListener(actualListView, new RefreshView.OnRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down restarts at page 1, so the receiver clears the list before adding
                // the reply.
                pageIndex = 1;
                sysNewsService.getAllSysNews(userId, Constants.PAGESIZE, pageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (sysNewsInfoList != null && sysNewsInfoList.size() > 0) {
                    // The next page comes from how many items are loaded. With a page size of 10,
                    // 20 items leave remainder 0 and give page 20/10+1 = 3. 25 items leave
                    // remainder 5 and give page 25/10+2 = 4.
                    int nowPage = sysNewsInfoList.size() % Constants.PAGESIZE;
                    if (nowPage == 0) {
                        pageIndex = sysNewsInfoList.size() / Constants.PAGESIZE + 1;
                    } else {
                        pageIndex = sysNewsInfoList.size() / Constants.PAGESIZE + 2;
                    }
                } else {
                    // With nothing loaded yet, load-more acts like a refresh and asks for page 1.
                    pageIndex = 1;
                }
                sysNewsService.getAllSysNews(userId, Constants.PAGESIZE, pageIndex);
            }
        });
    }

    BroadcastReceiver sysNewsReceiver;

    /**
     * 初始化数据
     */
    private void initData() {
        userId = SharedPreferencesLogin.getInstance(mContext).getId();
        myMessageAdapter = new AppMessageAdapter(mContext, sysNewsInfoList);
        actualListView.setAdapter(myMessageAdapter);
        sysNewsService = SysNewsService.getInstance(mContext);
        // If the view is created again on the same instance, the earlier receiver is removed so
        // that only one handles each broadcast.
        if (sysNewsReceiver != null) {
            mContext.unregisterReceiver(sysNewsReceiver);
        }
        // 注册查询站内信事件处理广播接收器
        sysNewsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Code "1001" carries the items under BUNDLE_SYSNEWS_INFO. If that list is missing
                // or empty, the adapter is not notified, even when page 1 has just been cleared.
                if (code != null && code.equals("1001")) {
                    if (pageIndex == 1 && sysNewsInfoList != null) {
                        sysNewsInfoList.clear();
                    }
                    ArrayList<SysNewsInfo> newSysNewsInfoList = myBundle.getParcelableArrayList("BUNDLE_SYSNEWS_INFO");
                    if (newSysNewsInfoList != null && newSysNewsInfoList.size() > 0) {
                        for (SysNewsInfo mySysNewsInfo : newSysNewsInfoList) {
                            sysNewsInfoList.add(mySysNewsInfo);
                        }
                        myMessageAdapter.setSysNewsInfoList(sysNewsInfoList);
                        myMessageAdapter.notifyDataSetChanged();
                    }
                } else if (code != null && code.equals("1002")) {
                    // For "1002" the list is emptied only when page 1 was requested; later pages
                    // keep what is already shown.
                    if (pageIndex == 1 && sysNewsInfoList != null) {
                        sysNewsInfoList.clear();
                    }
                    myMessageAdapter.notifyDataSetChanged();
                    Log.d(myTag, "code:" + code);
                } else {
                    // Any other code, including a missing flag, shows an error toast that includes
                    // the code.
                    errorToast("获取站内信失败", code);
                    Log.d(myTag, "code:" + code);
                }
                // This runs for every code, so the pull or load-more indicator always stops.
                refreshView.refreshComplete();
            }
        };
        // The receiver is registered before the first request below, so it is already listening
        // when the reply to page 1 arrives.
        MyAndroidUtils.registerAppReceiver(mContext, sysNewsReceiver, new IntentFilter("BROADCAST_SYSNEWS"));
        sysNewsService.getAllSysNews(userId, Constants.PAGESIZE, pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData on the same application context.
        mContext.unregisterReceiver(sysNewsReceiver);
        if (myMessageAdapter != null) {
            // The adapter keeps a receiver of its own, which is released here before the adapter
            // is dropped.
            myMessageAdapter.unregisterMyReceiver();
            myMessageAdapter = null;
        }
        if (refreshView != null) {
            refreshView = null;
        }
        if (actualListView != null) {
            // Detaching the adapter means the list view no longer refers to it.
            actualListView.setAdapter(null);
            actualListView = null;
        }
        if (sysNewsInfoList != null) {
            sysNewsInfoList.clear();
            sysNewsInfoList = null;
        }
        if (sysNewsService != null) {
            sysNewsService = null;
        }
        if (resources != null) {
            resources = null;
        }
    }
}
