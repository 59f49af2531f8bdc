/*
 * Lists the logged-in user's fans page by page. initData reads the user id and asks
 * MasterInfoService for page 1, passing an action name; the result comes back as a broadcast with
 * that action, which getRecordReceiver handles. That receiver replaces or extends
 * followInfoArrayList and hands it to the adapter. Pull-to-refresh resets the page to 1, and
 * load-more requests the next page only after a full page. The receiver and the refresh listener
 * share pageIndex, canLoadMore and the list, and onAttach must already have stored mActivity
 * before onCreateView runs.
 */
package com.lorneno.qipai.fragment.fans;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.mine.MyFansAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.FollowInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.MasterInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class FansFragment extends BaseFragment {
    private BroadcastReceiver getRecordReceiver;
    private Activity mActivity;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private MasterInfoService masterInfoService;
    private MyFansAdapter myFansAdapter;
    @BindView(R.id.rv_refresh)
    RefreshView rvRefresh;
    private int userId;
    /**
     * Built from myTag so the replies to this fragment's requests can be matched by action name.
     */
    private final String BROADCAST_GET_FANS = myTag + "1";
    private ArrayList<FollowInfo> followInfoArrayList = new ArrayList<>();
    /**
     * Set by each successful reply: true only when that page held at least PAGESIZE items. With a
     * page size of 10, for example, a reply of 10 items allows another load and a reply of 7 ends
     * paging.
     */
    private boolean canLoadMore = false;
    /**
     * 1-based page number; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageIndex = 1;//当前页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans, container, false);
        ButterKnife.bind(this, view);

        initData();

        return view;
    }

    private void initData() {
        // mActivity comes from onAttach, which runs before onCreateView.
        masterInfoService = MasterInfoService.getInstance(mActivity);
        userId = SharedPreferencesLogin.getInstance(mActivity).getId();
        // The first request goes out before the receiver and adapter are set up, and the receiver
        // needs myFansAdapter to exist by the time the reply is handled.
        masterInfoService.GetFansList(userId, Constants.PAGESIZE, pageIndex, BROADCAST_GET_FANS);
        initReceiver();
        initRefresh();
    }

    private void initReceiver() {
        getRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();

                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Only code "1001" takes the list; any other code, a missing one included, goes to
                // the prompt branch.
                if (code != null && code.equals("1001")) {
                    ArrayList<FollowInfo> pageList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    // Page 1 replaces the list outright, even with null. A null page also sets
                    // canLoadMore to false, so a null list is never appended to through load-more.
                    if (pageIndex == 1) {
                        followInfoArrayList = pageList;
                    } else if (pageList != null) {
                        followInfoArrayList.addAll(pageList);
                    }
                    canLoadMore = pageList != null && pageList.size() >= Constants.PAGESIZE;
                    // The adapter receives the fragment's own list reference each time, not a copy
                    // made here.
                    myFansAdapter.setFollowInfoArrayList(followInfoArrayList);
                } else {
                    // Undoes the load-more increment so the same page is asked for again. If page
                    // 3 fails, for example, pageIndex goes back to 2 and the next load-more
                    // requests 3 again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                }
            }
        };
        // The receiver stays registered until onDestroy, so replies that arrive while the view is
        // gone are still handled.
        MyAndroidUtils.registerAppReceiver(mActivity, getRecordReceiver, new IntentFilter(BROADCAST_GET_FANS));
    }

    /**
     * 下拉刷新和加载更多
     */
    private void initRefresh() {

        rvRefresh.setOnRefreshListener(mRecyclerView, new RefreshView.OnRefreshListener() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When the last page was short, no request is sent and the indicator simply
                // closes.
                if (canLoadMore) {
                    pageIndex += 1;
                    masterInfoService.GetFansList(userId, Constants.PAGESIZE, pageIndex, BROADCAST_GET_FANS);
                }
                // The indicator is closed as soon as the request is sent, not when the reply
                // arrives.
                rvRefresh.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the receiver replace the list instead of appending to it.
                pageIndex = 1;
                masterInfoService.GetFansList(userId, Constants.PAGESIZE, pageIndex, BROADCAST_GET_FANS);
                rvRefresh.refreshComplete();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with the current list, which is empty at first; later replies swap in
        // new references through setFollowInfoArrayList.
        myFansAdapter = new MyFansAdapter(mActivity, followInfoArrayList);
        mRecyclerView.setAdapter(myFansAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, getRecordReceiver);

        MemoryRecoveryUtil.clearList(followInfoArrayList);
        // The null check covers onDestroy without a prior onCreateView; the field is cleared after
        // memoryRecovery so it is not called twice.
        if (myFansAdapter != null) {
            myFansAdapter.memoryRecovery();
            myFansAdapter = null;
        }
        MemoryRecoveryUtil.setObjectNull(rvRefresh);
        MemoryRecoveryUtil.setObjectNull(masterInfoService);
        MemoryRecoveryUtil.setObjectNull(mRecyclerView);
    }

}
