/*
 * Pages a master's fixed-price items into a two-column grid, driven by two broadcasts.
 * loadMoreReceiver turns refresh and load-more commands into GetListdashiyikoujia requests for
 * fixedPageIndex, naming broadcastFlag as the reply action. getMasterFixedPriceReceiver takes each
 * reply and replaces paipinItemInfoList on page 1 or appends to it on later pages.
 * paipinItemInfoList, fixedPageIndex and canLoadMore are the state shared by these callbacks.
 */
package com.lorneno.qipai.fragment.master;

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

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.MasterFixedPriceAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.PaiPinItemInfo;
import com.lorneno.qipai.fragment.ScrollAbleFragment;
import com.lorneno.qipai.myInterface.BroadcastCallback;
import com.lorneno.qipai.myService.MasterInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

import java.util.ArrayList;

public class MasterFixedPriceFragment extends ScrollAbleFragment {

    private View rootView;
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private BroadcastReceiver getMasterFixedPriceReceiver, loadMoreReceiver;
    private MasterInfoService masterInfoService;
    private MasterFixedPriceAdapter masterFixedAdapter;
    /**
     * Reply action for this fragment's requests and the filter of getMasterFixedPriceReceiver,
     * kept apart from the command action, which is the class name.
     */
    private String broadcastFlag = myTag + "111";
    /**
     * The list the adapter is built with; cleared on page 1 and extended on later pages.
     */
    private ArrayList<PaiPinItemInfo> paipinItemInfoList = new ArrayList<>();

    /**
     * fixedPageIndex is the page last requested, starting at 1; load-more raises it before
     * sending, and returnOther lowers it again.
     */
    private int masterId, fixedPageIndex = 1;
    private boolean canLoadMore = false;

    public MasterFixedPriceFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Requires arguments that carry the master id as an int under "BUNDLE_OBJECT".
        masterId = getArguments().getInt("BUNDLE_OBJECT");
        rootView = inflater.inflate(R.layout.fragment_master_auction, container, false);
        // The adapter and list must exist before a reply reaches getMasterFixedPriceReceiver, and
        // masterInfoService, set in initData, is needed by loadMoreReceiver.
        initRecyclerView();
        initData();
        initReceiver();
        return rootView;
    }

    private void initReceiver() {
        // Both receivers are created together, so a non-null loadMoreReceiver means both were
        // registered by an earlier onCreateView and are dropped before being replaced.
        if (loadMoreReceiver != null) {
            MemoryRecoveryUtil.unregisterMyReceiver(mActivity, loadMoreReceiver);
            MemoryRecoveryUtil.unregisterMyReceiver(mActivity, getMasterFixedPriceReceiver);
        }
        getMasterFixedPriceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final Bundle myBundle = intent.getExtras();
                // No master id check is made here: any broadcast on broadcastFlag is treated as
                // this fragment's reply.
                MyAndroidUtils.handleBroadcastReturn(myBundle, new BroadcastCallback() {
                    @Override
                    public void return1001() {
                        // Page-1 rows are cleared without scrolling; setFollowInfoArrayList
                        // updates the adapter when new items arrive.
                        if (fixedPageIndex == 1 && paipinItemInfoList != null) {
                            paipinItemInfoList.clear();
                        }

                        ArrayList<PaiPinItemInfo> newPaipinList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
                        // A non-empty page turns load-more back on; an empty page adds nothing and
                        // leaves canLoadMore as it was.
                        if (newPaipinList != null && newPaipinList.size() > 0) {
                            canLoadMore = true;
                            paipinItemInfoList.addAll(newPaipinList);
                            masterFixedAdapter.setFollowInfoArrayList(paipinItemInfoList);
                        }
                    }

                    @Override
                    public void return1002() {
                        // Ends paging. Example: on page 4, pages 1 to 3 stay shown and load-more
                        // commands are ignored until a refresh brings a non-empty page.
                        canLoadMore = false;
                        if (fixedPageIndex == 1 && paipinItemInfoList != null) {
                            paipinItemInfoList.clear();
                        }
                        masterFixedAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void returnOther(String code) {
                        // A failed load-more must not leave the index on the page that never arrived.
                        if (fixedPageIndex > 1) {
                            fixedPageIndex--;
                        }
                        MyAndroidUtils.returnCodePrompt(mActivity, code, myBundle);
                    }
                });
            }
        };

        loadMoreReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int flag = intent.getFlags();
                // The command comes from the intent flags: 1 resets to page 1 and requests it, 2
                // requests the next page only while canLoadMore holds, and any other value is
                // ignored.
                switch (flag) {
                    case 1:    //刷新
                        fixedPageIndex = 1;
                        masterInfoService.GetListdashiyikoujia(masterId, Constants.PAGESIZE, fixedPageIndex, broadcastFlag);
                        break;
                    case 2:      //加载更多
                        if (canLoadMore) {
                            fixedPageIndex++;
                            masterInfoService.GetListdashiyikoujia(masterId, Constants.PAGESIZE, fixedPageIndex, broadcastFlag);
                        }
                        break;
                }
            }
        };
        // Commands are filtered on "MasterFixedPriceFragment" and replies on broadcastFlag.
        MyAndroidUtils.registerAppReceiver(mActivity, loadMoreReceiver, new IntentFilter(MasterFixedPriceFragment.class.getSimpleName()));
        MyAndroidUtils.registerAppReceiver(mActivity, getMasterFixedPriceReceiver, new IntentFilter(broadcastFlag));
    }

    private void initData() {
        masterInfoService = MasterInfoService.getInstance(mActivity);
        // Requests the page held in fixedPageIndex, which is 1 on a new instance, with
        // Constants.PAGESIZE items per page.
        masterInfoService.GetListdashiyikoujia(masterId, Constants.PAGESIZE, fixedPageIndex, broadcastFlag);
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        masterFixedAdapter = new MasterFixedPriceAdapter(mActivity, paipinItemInfoList);
        mRecyclerView.setAdapter(masterFixedAdapter);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered with the mActivity context they were registered with.
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, loadMoreReceiver);
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, getMasterFixedPriceReceiver);
    }


}
