/*
 * Lists the accounts the logged-in user follows, page by page, and handles replies to unfollow
 * requests. Paging works through MasterInfoService.GetAttrRecord and getRecordReceiver: page 1
 * replaces followInfoArrayList, later pages are appended to it, and a failure rolls pageIndex
 * back. A second receiver listens on BROADCAST_SET_FOLLOW. It closes the shared static alert
 * dialog and, on success, removes the item at the position given in the reply from both the list
 * and the adapter. The two receivers and the refresh listener share pageIndex, canLoadMore and the
 * list.
 */
package com.lorneno.qipai.fragment.fans;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.mine.MyFocusAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.FollowInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.MasterInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class FocusFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance of this fragment; it is set outside this class and
     * cleared here by each unfollow reply.
     */
    public static AlertDialog alert;
    private BroadcastReceiver cancelFollowReceiver;
    private BroadcastReceiver getRecordReceiver;
    private Activity mActivity;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private MasterInfoService masterInfoService;
    private MyFocusAdapter myFocusAdapter;
    @BindView(R.id.rv_refresh)
    RefreshView rvRefresh;
    private int userId;
    private final String BROADCAST_GET_FOLLOW = myTag + "1";
    /**
     * Action for unfollow replies, kept apart from the paging action by its suffix.
     */
    private final String BROADCAST_SET_FOLLOW = myTag + "2";
    private ArrayList<FollowInfo> followInfoArrayList = new ArrayList<>();
    private boolean canLoadMore = false;
    private int pageIndex = 1;//当前页

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_focus, container, false);
        ButterKnife.bind(this, view);
        LogUtil.myD(myTag + "ssss");
        initData();

        return view;
    }

    private void initData() {
        masterInfoService = MasterInfoService.getInstance(mActivity);
        userId = SharedPreferencesLogin.getInstance(mActivity).getId();
        masterInfoService.GetAttrRecord(userId, Constants.PAGESIZE, pageIndex, BROADCAST_GET_FOLLOW);
        initReceiver();
        initRefresh();
    }

    private void initReceiver() {
        // If initData runs again on a new view, the old receivers are unregistered first so the
        // activity does not hold two copies of each.
        if (getRecordReceiver != null) {
            mActivity.unregisterReceiver(getRecordReceiver);
        }
        if (cancelFollowReceiver != null) {
            mActivity.unregisterReceiver(cancelFollowReceiver);
        }
        getRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();

                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    ArrayList<FollowInfo> pageList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    // Computed before the merge: a page of at least PAGESIZE items allows one more
                    // load-more, and a short or null page stops it.
                    canLoadMore = pageList != null && pageList.size() >= Constants.PAGESIZE;
                    if (pageIndex == 1) {
                        followInfoArrayList = pageList;
                    } else if (pageList != null) {
                        followInfoArrayList.addAll(pageList);
                    }
                    myFocusAdapter.setFollowInfoArrayList(followInfoArrayList);
                } else {
                    // A failed load-more steps back one page so the next attempt asks for the same
                    // page again.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                }
            }
        };

        cancelFollowReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The dialog is closed before the code is checked, so success and failure both
                // dismiss it.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;

                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // An int index is read here, so remove picks the remove(int) overload.
                    // Removing position 2 from 5 items, for example, leaves 4, and the rows after
                    // it shift up without a full rebind.
                    int position = myBundle.getInt("BUNDLE_PAIPIN_CONTENT");
                    // The index must still match the list, because the list and the adapter are
                    // changed together with no bounds check.
                    followInfoArrayList.remove(position);
                    myFocusAdapter.notifyItemRemoved(position);
                    showShortToast("取消成功");
                } else {
                    MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                }
            }
        };
        // Both receivers are registered on every call, right after the old ones are removed above.
        MyAndroidUtils.registerAppReceiver(mActivity, cancelFollowReceiver, new IntentFilter(BROADCAST_SET_FOLLOW));
        MyAndroidUtils.registerAppReceiver(mActivity, getRecordReceiver, new IntentFilter(BROADCAST_GET_FOLLOW));
    }

    /**
     * 下拉刷新和加载更多
     */
    private void initRefresh() {

        rvRefresh.setOnRefreshListener(mRecyclerView, new RefreshView.OnRefreshListener() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Without a full last page, no request is sent and the indicator simply closes.
                if (canLoadMore) {
                    pageIndex += 1;
                    masterInfoService.GetAttrRecord(userId, Constants.PAGESIZE, pageIndex, BROADCAST_GET_FOLLOW);
                }
                rvRefresh.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to page 1 makes the next successful reply replace the whole list.
                pageIndex = 1;
                masterInfoService.GetAttrRecord(userId, Constants.PAGESIZE, pageIndex, BROADCAST_GET_FOLLOW);
                rvRefresh.refreshComplete();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        myFocusAdapter = new MyFocusAdapter(mActivity, followInfoArrayList);
        mRecyclerView.setAdapter(myFocusAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, getRecordReceiver);
        // Both receivers are released in onDestroy, so unfollow replies are still handled while
        // the view is gone.
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, cancelFollowReceiver);

        MemoryRecoveryUtil.clearList(followInfoArrayList);
        if (myFocusAdapter != null) {
            myFocusAdapter.memoryRecovery();
            myFocusAdapter = null;
        }
        MemoryRecoveryUtil.setObjectNull(rvRefresh);
        // Clears the shared static dialog as well, which affects any other instance that still
        // refers to it.
        MemoryRecoveryUtil.setObjectNull(alert);
        MemoryRecoveryUtil.setObjectNull(masterInfoService);
        MemoryRecoveryUtil.setObjectNull(mRecyclerView);
    }
}
