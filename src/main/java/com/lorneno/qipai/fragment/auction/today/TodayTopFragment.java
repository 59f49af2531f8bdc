/*
 * Shows the header of an auction item's same-day detail page as a single-column RecyclerView, fed
 * by the item passed in the fragment arguments. onCreateView inflates and binds the layout, then
 * initData builds the adapter. The host activity must implement SetButtonEnable, because it is
 * cast to that type for the adapter. The adapter receives this fragment as its CanScrollToTop, so
 * it can call scrollToTop, which moves the list only until the user first drags it.
 */
package com.lorneno.qipai.fragment.auction.today;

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
import com.lorneno.qipai.adapter.today.TodayTopAdapter;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.fragment.TaobaoFragment;
import com.lorneno.qipai.myInterface.CanScrollToTop;
import com.lorneno.qipai.myInterface.SetButtonEnable;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lzy.widget.vertical.VerticalRecyclerView;

import java.util.ArrayList;

//当日详情头部
public class TodayTopFragment extends TaobaoFragment implements CanScrollToTop {

    @BindView(R.id.mRecyclerViewScroll)
    VerticalRecyclerView mRecyclerView;
    private PaiPinInfo paipinInfo;
    private Activity mActivity;
    private TodayTopAdapter todayTopAdapter;

    /**
     * Starts true and is only ever set to false, by the first drag, so after that scrollToTop
     * stops moving the list for the rest of this fragment instance's life.
     */
    private boolean needScroll = true;

    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        if (todayTopAdapter != null) {
            todayTopAdapter.setPicInfoList(picInfoList);
            // Only row 0 is redrawn, so the pictures are expected in the first row. Calls made
            // before onCreateView, or when the arguments carried no item, are dropped silently.
            todayTopAdapter.notifyItemChanged(0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tomorrow_top, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        mActivity = getActivity();
        //解析提取出来的数据
        paipinInfo = (PaiPinInfo) getArguments().getParcelable("BUNDLE_PAIPIN_CONTENT");
        if (paipinInfo != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            todayTopAdapter = new TodayTopAdapter(mActivity, paipinInfo);
            mRecyclerView.setAdapter(todayTopAdapter);
            // Throws ClassCastException if the host activity does not implement SetButtonEnable.
            todayTopAdapter.setSetButtonEnable((SetButtonEnable) mActivity);
            todayTopAdapter.setCanScrollToTop(this);

            // 用户拖动后不再自动滚动到顶部
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LogUtil.myD(myTag + "newState" + newState);
                    // Only the dragging state clears the flag, so a programmatic scrollToPosition
                    // jump never disables later automatic scrolls.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        needScroll = false;
                    }
                }
            });
        } else {
            LogUtil.myD(myTag + "paipinInfo　is　null");
        }
    }

    @Override
    public void goTop() {
        // Unlike scrollToTop, this always jumps to the first row, ignoring needScroll, and has no
        // null check on the list.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MemoryRecoveryUtil.setObjectNull(paipinInfo);
        MemoryRecoveryUtil.setObjectNull(mRecyclerView);

        if (todayTopAdapter != null) {
            todayTopAdapter.memoryRecovery();
        }
        MemoryRecoveryUtil.setObjectNull(mActivity);
    }

    @Override
    public void scrollToTop() {
        // The null check covers calls that arrive before the view has been bound.
        if (mRecyclerView != null && needScroll) {
            mRecyclerView.scrollToPosition(0);
        } else {
            LogUtil.myD(myTag + " needScroll:" + needScroll);
        }
    }
}
