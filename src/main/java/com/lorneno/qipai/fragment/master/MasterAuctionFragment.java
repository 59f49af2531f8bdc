/*
 * Shows a vertically scrolling list of a master's auction items inside a ScrollAbleFragment host,
 * and listens for command broadcasts addressed by this class's simple name. onCreateView inflates
 * the layout, finds the RecyclerView, registers the receiver and then attaches a
 * LinearLayoutManager with a MasterAuctionAdapter. onDestroy unregisters the receiver.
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
import com.lorneno.qipai.adapter.master.MasterAuctionAdapter;
import com.lorneno.qipai.fragment.ScrollAbleFragment;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

public class MasterAuctionFragment extends ScrollAbleFragment {

    private Activity mActivity;
    private View rootView;
    private RecyclerView mRecyclerView;
    private MasterAuctionAdapter masterAuctionAdapter;
    private BroadcastReceiver loadMoreReceiver;

    public MasterAuctionFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_master_auction, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        // initReceiver registers with mActivity, so it must run after getActivity has been
        // captured above.
        initReceiver();
        initRecyclerView();
        return rootView;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        masterAuctionAdapter = new MasterAuctionAdapter(mActivity);
        mRecyclerView.setAdapter(masterAuctionAdapter);
    }

    private void initReceiver() {
        // This guard keeps one receiver per fragment instance, so a repeated onCreateView never
        // registers a second one.
        if (loadMoreReceiver != null) {
            return;
        }
        loadMoreReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The command travels in the intent flags, not in extras: 1 and 2 are the
                // recognised values, and any other value matches no case.
                int flag = intent.getFlags();
                switch (flag) {
                    case 1:    //刷新

                        break;
                    case 2:      //加载更多

                        break;
                }
            }
        };
        // The filter action is the simple class name "MasterAuctionFragment", so senders target
        // this fragment type by that string.
        MyAndroidUtils.registerAppReceiver(mActivity, loadMoreReceiver, new IntentFilter(MasterAuctionFragment.class.getSimpleName()));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same mActivity context the receiver was registered with in
        // onCreateView.
        MemoryRecoveryUtil.unregisterMyReceiver(mActivity, loadMoreReceiver);
    }


}
