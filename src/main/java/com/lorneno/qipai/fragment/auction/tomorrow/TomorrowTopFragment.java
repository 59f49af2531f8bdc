/*
 * Shows one auction record, read from the fragment arguments, in a vertical recycler view through
 * TomorrowTopAdapter. onCreateView binds the views and then builds the adapter, but only when the
 * record is present. setPicInfoList can pass a picture list to that adapter only after the adapter
 * exists and otherwise does nothing. goTop jumps the list back to its start, and onDestroy asks
 * the adapter to release its resources.
 */
package com.lorneno.qipai.fragment.auction.tomorrow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.tomorrow.TomorrowTopAdapter;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.fragment.TaobaoFragment;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lzy.widget.vertical.VerticalRecyclerView;

import java.util.ArrayList;

public class TomorrowTopFragment extends TaobaoFragment {
    private Activity mActivity;
    @BindView(R.id.mRecyclerViewScroll)
    VerticalRecyclerView mRecyclerView;
    /**
     * Taken from the arguments in initData; when it is null, no layout manager or adapter is ever
     * set.
     */
    private PaiPinInfo paipinInfo;
    /**
     * Stays null until initData finds a record, so every use is guarded by a null check.
     */
    private TomorrowTopAdapter tomorrowTopAdapter;

    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        // Calls made before onCreateView, or when no record was supplied, are dropped rather than
        // kept for later.
        if (tomorrowTopAdapter != null) {
            tomorrowTopAdapter.setPicInfoList(picInfoList);
            // Only adapter position 0 is marked changed, so only the first row is rebound for the
            // new pictures.
            tomorrowTopAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tomorrow_top, container, false);
        // Must run before initData, which uses the bound mRecyclerView.
        ButterKnife.bind(this, view);

        initData();

        return view;
    }

    private void initData() {
        mActivity = getActivity();

        // Expects the fragment to have been created with an arguments Bundle that holds the record
        // under this key.
        Bundle args = getArguments();
        paipinInfo = args.getParcelable("BUNDLE_PAIPIN_CONTENT");
        // With no record, the list stays empty and the only trace is a debug log line.
        if(paipinInfo !=null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            tomorrowTopAdapter = new TomorrowTopAdapter(mActivity, paipinInfo);
            mRecyclerView.setAdapter(tomorrowTopAdapter);
        }else
            LogUtil.myD(myTag+"paipinInfo　is　null");
    }

    /**
     * 回到顶部
     */
    @Override
    public void goTop(){
        // Jumps to the first item without a smooth scroll.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.setObjectNull(paipinInfo);
        MemoryRecoveryUtil.setObjectNull(mRecyclerView);
        // The adapter is null when no record was supplied, so its memoryRecovery is skipped then.
        if(tomorrowTopAdapter!=null) {
            tomorrowTopAdapter.memoryRecovery();
        }
        MemoryRecoveryUtil.setObjectNull(mActivity);
    }
}
