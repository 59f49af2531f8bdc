/*
 * Shows a paged list of comments on one auction item and tracks whether the signed-in user is a
 * super administrator. The parent must call setPaiPinId, and optionally setCommentCountCallback,
 * before the view is created, because initData immediately requests the page numbered by
 * TomorrowDetailActivity.pageIndex for that id. Results arrive asynchronously as broadcasts: one
 * receiver merges comment pages into paiPinCommentInfoList and reports the total count, and the
 * other sets the static superRole flag. Paging state is shared through the activity's static
 * pageIndex and canLoadMore fields, which this fragment both reads and writes.
 */
package com.lorneno.qipai.fragment.auction.tomorrow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.tomorrow.TomorrowDetailActivity;
import com.lorneno.qipai.adapter.tomorrow.DetailCommentAdapter2;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinCommentInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myInterface.CommentCountCallback;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.myService.PaiPinCommentInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lzy.widget.vertical.VerticalRecyclerView;

import java.util.ArrayList;

/**
 * 拍品评论
 */

public class DetailCommentFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    VerticalRecyclerView mRecyclerView;

    private Activity mActivity;

    private int paiPinId;
    /**
     * This list is owned here and handed to the adapter. Pages are appended to it in place, and
     * page 1 clears it first.
     */
    private ArrayList<PaiPinCommentInfo> paiPinCommentInfoList = new ArrayList<>();
    private DetailCommentAdapter2 detailCommentAdapter;
    private PaiPinCommentInfoService paiPinCommentInfoService;
    /**
     * Static, so every instance shares one value. It is reset to 0 in onDestroy and by any role
     * reply that does not match the accepted code.
     */
    public static int superRole = 0; // 1:超级管理员　0：非超级管理员

    private BroadcastReceiver GetProductCommentReceiver;
    private BroadcastReceiver GetUserSuperRoleReceiver;

    private CommentCountCallback commentCountCallback;
    private FriendCircleService friendCircleService;
    private View rootView;

    public void setCommentCountCallback(CommentCountCallback commentCountCallback) {
        this.commentCountCallback = commentCountCallback;
    }

    public void setPaiPinId(int paiPinId) {
        this.paiPinId = paiPinId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreations, but binding and initData run again
        // each time. Each run builds a new adapter and sends a new request for the current page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_comment, container, false);
        }
        ButterKnife.bind(this, rootView);
        initData();
        // The receivers are created and registered only once per instance, so a recreated view
        // does not register duplicates.
        if (GetProductCommentReceiver == null) {
            initReceiver();
        }
        return rootView;
    }

    private void initReceiver() {
        GetProductCommentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                // Assumes the broadcast carries extras; one without them would throw here.
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // A missing count reads as 0. The total is forwarded for every reply whatever its
                // code, so the tab title updates even when the page fails or is empty.
                int totalCount = myBundle.getInt("BUNDLE_COUNTDOWN");
                if (commentCountCallback != null) {
                    commentCountCallback.getTotalCommentCount(totalCount);
                }
                // In this branch page 1 replaces the list and later pages append to it. For
                // example, pageIndex 2 bringing 10 comments grows a 10-item list to 20.
                if (code != null && code.equals("1001")) {
                    if (TomorrowDetailActivity.pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                    }
                    ArrayList<PaiPinCommentInfo> newPaiPinCommentInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    if (newPaiPinCommentInfoList != null && newPaiPinCommentInfoList.size() > 0) {
                        // canLoadMore is set true only when the page brought items; an empty page
                        // under this code leaves it unchanged.
                        TomorrowDetailActivity.canLoadMore = true;
                        paiPinCommentInfoList.addAll(newPaiPinCommentInfoList);
                    }
                    // The adapter is given the list even when nothing was added, so a cleared page
                    // 1 with no new items shows as empty.
                    detailCommentAdapter.setPaiPinCommentInfoList(paiPinCommentInfoList);
                } else if (code != null && code.equals("1002")) {
                    // This code stops further loading. The list is emptied only when it is page 1,
                    // so later pages keep the comments already shown.
                    TomorrowDetailActivity.canLoadMore = false;
                    if (TomorrowDetailActivity.pageIndex == 1 && paiPinCommentInfoList != null) {
                        paiPinCommentInfoList.clear();
                        detailCommentAdapter.setPaiPinCommentInfoList(paiPinCommentInfoList);
                    }
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                } else {
                    LogUtil.myD(myTag + "，刷新拍品评论：code:" + code);
                    // Any other code, including a missing one, is passed with the whole bundle to
                    // returnCodePrompt.
                    MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                }

            }
        };

        GetUserSuperRoleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Any other reply, including one with no code, drops the flag back to 0.
                if (code != null && code.equals("1001")) {
                    superRole = 1;
                } else {
                    superRole = 0;
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mActivity, GetUserSuperRoleReceiver, new IntentFilter("BROADCAST_FRIEND_SUPER_ROLE"));
        MyAndroidUtils.registerAppReceiver(mActivity, GetProductCommentReceiver, new IntentFilter(" BROADCAST_GET_PRODUCT_COMMENT"));
    }

    private void initData() {
        mActivity = getActivity();

        detailCommentAdapter = new DetailCommentAdapter2(mActivity, paiPinCommentInfoList);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(detailCommentAdapter);

        paiPinCommentInfoService = PaiPinCommentInfoService.getInstance(mActivity);
        friendCircleService = FriendCircleService.getInstance(mActivity);
        // Sends paiPinId as set by the parent (0 if setPaiPinId was never called), along with the
        // stored user id, whether or not the user is logged in.
        paiPinCommentInfoService.GetProductComment(SharedPreferencesLogin.getInstance(mActivity).getId(), paiPinId, Constants.PAGESIZE, TomorrowDetailActivity.pageIndex);
        // The role query is sent only for a logged-in user; otherwise superRole keeps whatever
        // value it already holds.
        if (SharedPreferencesLogin.getInstance(mActivity).alreadLogin()) {
            friendCircleService.GetUserSuperRole(SharedPreferencesLogin.getInstance(mActivity).getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MemoryRecoveryUtil.setObjectNull(rootView);
        MemoryRecoveryUtil.setObjectNull(mRecyclerView);
        paiPinId = 0;
        // The flag is static, so resetting it here also changes what any other live instance sees.
        superRole = 0;
        if (detailCommentAdapter != null) {
            detailCommentAdapter.memoryRecovery();
            MemoryRecoveryUtil.setObjectNull(detailCommentAdapter);
        }
        // Pairs with the one-time registration in initReceiver, removing both receivers.
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, GetProductCommentReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, GetUserSuperRoleReceiver);
        MemoryRecoveryUtil.clearList(paiPinCommentInfoList);
        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(paiPinCommentInfoService);
        MemoryRecoveryUtil.setObjectNull(friendCircleService);
    }
}
