/*
 * Shows an auction item's pictures and optional video in a RecyclerView. The parent sets videoUrl
 * before the view exists, and initView passes it to a new adapter each time the view is created.
 * Pictures are pushed later through setPicInfoList, which works only once that adapter exists. The
 * inflated root view is cached and reused across view recreations.
 */
package com.lorneno.qipai.fragment.auction.tomorrow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.tomorrow.DetailImageAdapter2;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

import java.util.ArrayList;

/**
 * 拍品图片
 */

public class DetailImageFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private Activity mActivity;

    private DetailImageAdapter2 detailImageAdapter;
    /**
     * Read only in initView, so a change made after the view is created does not reach the current
     * adapter.
     */
    private String videoUrl;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_image, container, false);
        }
        // Taken before initView because both the layout manager and the adapter are built with
        // this activity.
        mActivity = getActivity();
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        detailImageAdapter = new DetailImageAdapter2(mActivity);
        mRecyclerView.setAdapter(detailImageAdapter);
        // Passes null when no video was supplied.
        detailImageAdapter.setVideoUrl(videoUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.setObjectNull(rootView);
        MemoryRecoveryUtil.setObjectNull(mRecyclerView);
        MemoryRecoveryUtil.setObjectNull(mActivity);
        MemoryRecoveryUtil.setObjectNull(videoUrl);

        if (detailImageAdapter != null) {
            detailImageAdapter.memoryRecovery();
            detailImageAdapter = null;
        }
    }

    /**
     * Before onCreateView the adapter is null, so the pictures are dropped with only a log line.
     * Callers must deliver them after the view exists.
     */
    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        if (detailImageAdapter != null) {
            detailImageAdapter.setPicInfoList(picInfoList);
        } else {
            LogUtil.myD(myTag + "detailImageAdapter is null");
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
