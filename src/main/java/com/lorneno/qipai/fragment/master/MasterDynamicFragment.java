/*
 * Pages a master's friend-circle posts into a vertical list, driven by two broadcasts.
 * loadMoreReceiver takes refresh or load-more commands, adjusts dynamicPageIndex and asks
 * FriendCircleService for a page, naming broadcastFlag as the reply action.
 * masterFriendCircleReceiver takes the reply, drops it unless it is for this masterId, then
 * replaces the list on page 1 or appends to it on later pages. friendCircleInfoList,
 * dynamicPageIndex and canLoadMore are the state these callbacks share.
 */
package com.lorneno.qipai.fragment.master;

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
import com.lorneno.qipai.adapter.friendCircle.FriendCircleCommunionAdapter2;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.FriendCircleInfo;
import com.lorneno.qipai.fragment.ScrollAbleFragment;
import com.lorneno.qipai.myInterface.BroadcastCallback;
import com.lorneno.qipai.myService.FriendCircleService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

import java.util.ArrayList;

public class MasterDynamicFragment extends ScrollAbleFragment {

    private Activity mActivity;
    /**
     * Master whose posts are fetched; each reply's "BUNDLE_OBJECT" is compared with it, and
     * replies for a different master are dropped.
     */
    private int masterId;
    private View rootView;
    private RecyclerView mRecyclerView;
    private FriendCircleCommunionAdapter2 masterDynamicAdapter;
    private BroadcastReceiver masterFriendCircleReceiver, loadMoreReceiver;
    /**
     * The list the adapter is built with; it is cleared on page 1 and extended on later pages, and
     * never reassigned.
     */
    private ArrayList<FriendCircleInfo> friendCircleInfoList = new ArrayList<>();
    private FriendCircleService friendCircleService;
    /**
     * Reply action handed to the service and used as masterFriendCircleReceiver's filter, so page
     * results come back to that receiver.
     */
    private String broadcastFlag = myTag + "111";
    private int dynamicPageIndex = 1;
    /**
     * Stays false until a page arrives with at least one item, so load-more commands are ignored
     * before the first non-empty result and after a return1002.
     */
    private boolean canLoadMore = false;

    public MasterDynamicFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Requires arguments that carry the master id as an int under "BUNDLE_OBJECT".
        masterId = getArguments().getInt("BUNDLE_OBJECT");
        rootView = inflater.inflate(R.layout.fragment_master_auction, container, false);
        // The adapter and list exist before initData sends the first request, and initData sets
        // friendCircleService before loadMoreReceiver can use it.
        initRecyclerView();
        initData();
        initReceiver();
        return rootView;
    }

    private void initReceiver() {
        // onCreateView can run again on the same instance, so receivers from the previous view are
        // unregistered before being replaced; otherwise both generations would handle each
        // broadcast.
        if (loadMoreReceiver != null) {
            MemoryRecoveryUtil.unregisterMyReceiver(mActivity, loadMoreReceiver);
        }
        if (masterFriendCircleReceiver != null) {
            MemoryRecoveryUtil.unregisterMyReceiver(mActivity, masterFriendCircleReceiver);
        }
        masterFriendCircleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final Bundle myBundle = intent.getExtras();
                // A missing id reads as -1 and is dropped unless masterId is also -1.
                final int postMasterId = myBundle.getInt("BUNDLE_OBJECT", -1);
                if (postMasterId != masterId) {
                    LogUtil.myD(myTag + ",不是拍友圈--我的发布,ss:" + postMasterId);
                    return;
                }

                MyAndroidUtils.handleBroadcastReturn(myBundle, new BroadcastCallback() {
                    @Override
                    public void return1001() {
                        // On page 1 the old rows are removed and the adapter told before the new
                        // items are added, and the list returns to the top.
                        if (dynamicPageIndex == 1 && friendCircleInfoList != null) {
                            friendCircleInfoList.clear();
                            masterDynamicAdapter.notifyDataSetChanged();
                            mRecyclerView.scrollToPosition(0);
                        }

                        ArrayList<FriendCircleInfo> newFriendCircleInfoList = myBundle.getParcelableArrayList("BUNDLE_FRIEND_CIRCLE_LIST");
                        // An empty or absent page adds nothing and leaves canLoadMore unchanged;
                        // after a page-1 clear this leaves the list empty.
                        if (newFriendCircleInfoList != null && newFriendCircleInfoList.size() > 0) {
                            canLoadMore = true;
                            friendCircleInfoList.addAll(newFriendCircleInfoList);
                            masterDynamicAdapter.setFriendCircleInfoList(friendCircleInfoList);
                        }
                    }

                    @Override
                    public void return1002() {
                        canLoadMore = false;
                        // Example: on page 3 this keeps the rows from pages 1 and 2 and stops
                        // further load-more, while on page 1 it empties the list. Paging resumes
                        // only through a refresh, and canLoadMore stays false until a non-empty
                        // return1001.
                        if (dynamicPageIndex == 1 && friendCircleInfoList != null) {
                            friendCircleInfoList.clear();
                            mRecyclerView.scrollToPosition(0);
                        }
                        masterDynamicAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void returnOther(String code) {
                        // A failed load-more must not leave the index on the page that never arrived.
                        if (dynamicPageIndex > 1) {
                            dynamicPageIndex--;
                        }
                        LogUtil.myD(myTag + ",获取【拍友圈--大师】失败" + code);
                        MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                    }
                });
            }
        };
        loadMoreReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refresh requests page 1 whatever canLoadMore says; load-more advances the index
                // before sending, so page 2 follows page 1.
                int flag = intent.getFlags();
                switch (flag) {
                    case 1:    //刷新
                        dynamicPageIndex = 1;
                        friendCircleService.GetCircleOfFriendsMaster(Constants.PAGESIZE, dynamicPageIndex, masterId, broadcastFlag);
                        break;
                    case 2:      //加载更多
                        if (canLoadMore) {
                            dynamicPageIndex++;
                            friendCircleService.GetCircleOfFriendsMaster(Constants.PAGESIZE, dynamicPageIndex, masterId, broadcastFlag);
                        }
                        break;
                }
            }
        };
        // Commands arrive under the action "MasterDynamicFragment", replies under broadcastFlag.
        MyAndroidUtils.registerAppReceiver(mActivity, loadMoreReceiver, new IntentFilter(MasterDynamicFragment.class.getSimpleName()));
        MyAndroidUtils.registerAppReceiver(mActivity, masterFriendCircleReceiver, new IntentFilter(broadcastFlag));
    }

    private void initData() {
        friendCircleService = FriendCircleService.getInstance(mActivity);
        dynamicPageIndex = 1;
        friendCircleService.GetCircleOfFriendsMaster(Constants.PAGESIZE, dynamicPageIndex, masterId, broadcastFlag);
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        masterDynamicAdapter = new FriendCircleCommunionAdapter2(mActivity, friendCircleInfoList);
        mRecyclerView.setAdapter(masterDynamicAdapter);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (masterDynamicAdapter != null) {
            // The adapter's own cleanup runs before the receivers are unregistered.
            masterDynamicAdapter.memoryRecovery();
        }

        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, loadMoreReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, masterFriendCircleReceiver);
    }


}
