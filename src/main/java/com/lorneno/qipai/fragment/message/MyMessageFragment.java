/*
 * Shows a pull-to-refresh, paged list of reminder messages for the logged-in user. initView maps
 * the pull-down and load-more gestures to page requests made through
 * TodayInfoService.getYYMessage. initData creates the adapter over a shared list, registers a
 * receiver for "BROADCAST_GET_YYMESSAGE" on the application context, and requests page 1. Each
 * reply is handled by that receiver, which uses pageIndex to either reset the list or extend it,
 * then stops the refresh indicator. onDestroy removes this receiver and the adapter's receiver and
 * releases the views and data.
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
import com.lorneno.qipai.adapter.MyMessageAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.YYMessageInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 我的提醒fragment
 */
public class MyMessageFragment extends BaseFragment {

    private View rootView;
    private Context mContext;
    private Resources resources;
    private RefreshView refreshView;
    private ListView actualListView;
    private MyMessageAdapter myMessageAdapter;
    /**
     * The adapter is given this same instance; the receiver adds each reply to it and empties it
     * for page 1.
     */
    private ArrayList<YYMessageInfo> messageList = new ArrayList<YYMessageInfo>();
    private TodayInfoService todayInfoService;
    private int userId;
    /**
     * Page most recently requested, starting at 1; it decides whether the receiver replaces or
     * appends.
     */
    private int pageIndex = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered on this long-lived application context, which is why
        // onDestroy unregisters it.
        mContext = getActivity().getApplicationContext();
        resources = mContext.getResources();
        rootView = inflater.inflate(R.layout.fragment_my_message, container, false);
        // initView has to run before initData, because initData attaches the adapter to the list
        // view found here. The listeners use todayInfoService only when a gesture occurs, by which
        // time initData has assigned it.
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
                // Refreshing always starts over at page 1, so the next reply replaces the current
                // list.
                pageIndex = 1;
                todayInfoService.getYYMessage(userId, Constants.PAGESIZE, pageIndex);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (messageList != null && messageList.size() > 0) {
                    // The page to request is computed from the loaded count. With a page size of
                    // 10, 30 items give remainder 0 and page 30/10+1 = 4. 12 items give remainder
                    // 2 and page 12/10+2 = 3.
                    int nowPage = messageList.size() % Constants.PAGESIZE;
                    if (nowPage == 0) {
                        pageIndex = messageList.size() / Constants.PAGESIZE + 1;
                    } else {
                        pageIndex = messageList.size() / Constants.PAGESIZE + 2;
                    }
                } else {
                    // An empty list makes load-more request page 1, like a refresh.
                    pageIndex = 1;
                }
                todayInfoService.getYYMessage(userId, Constants.PAGESIZE, pageIndex);
            }
        });
    }

    private BroadcastReceiver messageReceiver;

    /**
     * 初始化数据
     */
    private void initData() {
        userId = SharedPreferencesLogin.getInstance(mContext).getId();
        todayInfoService = TodayInfoService.getInstance(mContext);
        myMessageAdapter = new MyMessageAdapter(mContext, messageList);
        actualListView.setAdapter(myMessageAdapter);
        // 注册我的提醒事件处理广播接收器
        if (messageReceiver != null) {
            mContext.unregisterReceiver(messageReceiver);
        }
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Code "1001" carries the messages under BUNDLE_PAIPIN_CONTENT. A missing or empty
                // list skips the adapter update, even after a page-1 clear.
                if (code != null && code.equals("1001")) {
                    if (pageIndex == 1 && messageList != null) {
                        messageList.clear();
                    }
                    ArrayList<YYMessageInfo> newMessageList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
                    if (newMessageList != null && newMessageList.size() > 0) {
                        for (YYMessageInfo yyMessageInfo : newMessageList) {
                            messageList.add(yyMessageInfo);
                        }
                        myMessageAdapter.setMessageList(messageList);
                        myMessageAdapter.notifyDataSetChanged();
                    }
                } else if (code != null && code.equals("1002")) {
                    // Code "1002" empties the list only for a page-1 request, then refreshes the
                    // adapter.
                    if (pageIndex == 1 && messageList != null) {
                        messageList.clear();
                    }
                    myMessageAdapter.notifyDataSetChanged();
                    Log.d(myTag, "code:" + code);
                } else {
                    // Every other code, a null flag included, shows an error toast with the code
                    // and logs it.
                    errorToast("获取我的提醒失败", code);
                    Log.d(myTag, "code:" + code);
                }
                // Called whatever the code, so the refresh or load-more animation always ends.
                refreshView.refreshComplete();
            }
        };
        // The receiver is registered before the first request is sent, so it is in place for the
        // page-1 reply.
        MyAndroidUtils.registerAppReceiver(mContext, messageReceiver, new IntentFilter("BROADCAST_GET_YYMESSAGE"));
        todayInfoService.getYYMessage(userId, Constants.PAGESIZE, pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same application context that initData registered on.
        mContext.unregisterReceiver(messageReceiver);
        if (myMessageAdapter != null) {
            // The adapter owns a separate receiver, which must be released before the adapter is
            // dropped.
            myMessageAdapter.unregisterMyReceiver();
            myMessageAdapter = null;
        }
        if (actualListView != null) {
            // Clearing the adapter stops the list view from referring to it.
            actualListView.setAdapter(null);
            actualListView = null;
        }
        if (messageList != null) {
            messageList.clear();
            messageList = null;
        }
        if (todayInfoService != null) {
            todayInfoService = null;
        }
        if (refreshView != null) {
            refreshView = null;
        }
        if (actualListView != null) {
            actualListView.setAdapter(null);
            actualListView = null;
        }
        if (resources != null) {
            resources = null;
        }
    }
}
