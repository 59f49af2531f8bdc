/*
 * Shows a pull-to-refresh list of discovery modules together with a paged list of column
 * activities. onCreateView inflates the layout, registers two broadcast receivers and only then
 * asks FindService for the module list and the first activity page, so the receivers exist before
 * any reply can arrive. Replies come back as the "BROADCAST_FIND_TYPE_LIST" and
 * "BROADCAST_FIND_ACTIVITY_LIST" broadcasts and are pushed into FindAdapter2. The static pageIndex
 * and specialList are shared by the refresh handler, loadMore, the activity receiver and
 * onDestroy.
 */
package com.lorneno.qipai.fragment.find;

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

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.find.FindAdapter2;
import com.lorneno.qipai.data.FindActivityInfo;
import com.lorneno.qipai.data.FindModuleInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.FindService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * 发现
 */
public class FindFragment extends BaseFragment {

    /**
     * Static, so every instance shares it. A reply for page 1 clears it, and later pages append to
     * it. It is created in initData and set to null in onDestroy.
     */
    public static ArrayList<FindActivityInfo> specialList;//专栏活动列表

    private Activity mActivity;
    private View rootView;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRecyclerView;
    private FindAdapter2 findAdapter;
    private ArrayList<FindModuleInfo> findList = new ArrayList<>();//存放发现模块信息

    private FindService findService;
    /**
     * Static page number sent with each activity request. Refresh sets it to 1, loadMore derives
     * it from specialList's size, the activity receiver checks for 1 to decide between replacing
     * and appending, and onDestroy resets it to 1.
     */
    public static int pageIndex = 1;
    public static final int pageSize = 10;

    /**
     * 广播接收器
     */
    private BroadcastReceiver GetFindModuleInfoReceiver;
    private BroadcastReceiver activityListReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_find, container, false);

        initView();
        initReceiver();
        initData();

        return rootView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        mPtrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);
        // Pulling down reloads both lists from page 1, and pulling up requests the next activity
        // page.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Pull-up is allowed only when the RecyclerView cannot scroll any further down.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadMore();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 before the request makes the receiver clear specialList, so
                // the reply replaces the list instead of extending it.
                pageIndex = 1;
                findService.GetActivityList(pageSize, pageIndex);
                findService.GetFindTypeList();
            }
        });

        //设置recyclerview
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.getRecycledViewPool();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // specialList must exist before the activity request goes out, because the receiver
        // appends into it.
        specialList = new ArrayList<>();
        findService = FindService.getInstance(mActivity);
        findService.GetFindTypeList();
        findService.GetActivityList(pageSize, pageIndex);
        findAdapter = new FindAdapter2(mActivity, findList);
        mRecyclerView.setAdapter(findAdapter);
    }

    /**
     * 初始化广播接收器
     */
    private void initReceiver() {
        GetFindModuleInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // "1001" is treated as success, and the module list from the bundle replaces the
                // adapter's list.
                if (code != null && code.equals("1001")) {
                    findList = new ArrayList<>();
                    findList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    findAdapter.setList(findList);
                } else {
                    // Any other code, including null, is passed to returnCodePrompt with the whole
                    // bundle.
                    MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, GetFindModuleInfoReceiver, new IntentFilter("BROADCAST_FIND_TYPE_LIST"));

        activityListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // Clearing only for page 1 means a refresh replaces the list while later pages
                    // accumulate.
                    if (pageIndex == 1 && specialList != null)
                        specialList.clear();
                    ArrayList<FindActivityInfo> newFixedFindADInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    specialList.addAll(newFixedFindADInfoList);
                    findAdapter.setColumnInfoList(specialList);
                } else if (code != null && code.equals("1002")) {
                    if (pageIndex == 1 && specialList != null)
                        specialList.clear();
                    findAdapter.notifyDataSetChanged();
                } else {
                    LogUtil.myD(myTag + ",获取专栏片失败,code：" + code);
                    MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                }
                // This runs after every branch, so the pull header or footer stops its animation
                // whatever the result code.
                mPtrFrame.refreshComplete();
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, activityListReceiver, new IntentFilter("BROADCAST_FIND_ACTIVITY_LIST"));
    }

    /**
     * Picks the next page from how many activities are already held. With 20 items, 20 % 10 is 0,
     * so pageIndex is 20/10 + 1 = 3. With 25 items the remainder is 5, so pageIndex is 25/10 + 2 =
     * 4. With an empty or null list it is page 1.
     */
    private void loadMore() {//加载更多
        if (specialList != null && specialList.size() > 0) {
            int nowPage = specialList.size() % pageSize;
            if (nowPage == 0) {
                pageIndex = (specialList.size() / pageSize) + 1;
            } else {
                pageIndex = (specialList.size() / pageSize) + 2;
            }
        } else {
            pageIndex = 1;
        }
        findService.GetActivityList(pageSize, pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The receivers are unregistered along with the view, because onCreateView registers new
        // ones whenever the view is rebuilt.
        super.onDestroyView();
        rootView = null;
        //取消广播接收器注册
        if (GetFindModuleInfoReceiver != null) {
            mActivity.unregisterReceiver(GetFindModuleInfoReceiver);
        }
        if (activityListReceiver != null) {
            mActivity.unregisterReceiver(activityListReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Drops view, service and activity references, empties both lists and calls the adapter's
        // memoryRecovery. pageIndex goes back to 1 so that a later instance, which shares the
        // static field, starts from the first page.
        super.onDestroy();
        if (rootView != null)
            rootView = null;
        if (mPtrFrame != null)
            mPtrFrame = null;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (findList != null) {
            findList.clear();
            findList = null;
        }
        if (specialList != null) {
            specialList.clear();
            specialList = null;
        }
        if (findService != null)
            findService = null;
        if (mActivity != null)
            mActivity = null;
        if (findAdapter != null) {
            findAdapter.memoryRecovery();
            findAdapter = null;
        }
        pageIndex = 1;
    }
}
