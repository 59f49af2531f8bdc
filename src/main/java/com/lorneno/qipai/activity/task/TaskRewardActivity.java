/*
 * Shows a reward-task screen whose views are injected with ButterKnife, and whose pull-to-refresh
 * view is attached to the list with the activity as its listener. onCreate binds the views first,
 * then builds four broadcast receivers and finally wires the refresh view, so the views exist
 * before anything uses them. The back image closes the screen.
 */
package com.lorneno.qipai.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.task.TaskRewardAdapter;
import com.lorneno.qipai.data.IntegralGoods;
import com.lorneno.qipai.data.IntegralRule;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TaskRewardActivity extends BasicActivity implements RefreshView.OnRefreshListener {


    @BindView(R.id.rfv_refresh)
    RefreshView rfvRefresh;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private BroadcastReceiver getUserIntegralReceiver;
    private BroadcastReceiver getIntegralRuleReceiver;
    private BroadcastReceiver getFinishedTaskReceiver;
    private BroadcastReceiver getIntegralGoodsReceiver;
    private TaskRewardAdapter adapter;

    private IntegralRule integralRuleList;
    private int userIntegrals;
    private List<Integer> finishedTaskList = new ArrayList<>();
    private List<IntegralGoods> integralGoodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_reward);
        // Must come after setContentView so the @BindView fields resolve, and before initData,
        // which dereferences rfvRefresh.
        ButterKnife.bind(this);

        // Receivers are created before initData attaches the refresh listener.
        initReceiver();
        initData();
    }

    /**
     * Builds one receiver per kind of result (user integral, integral rule, finished tasks,
     * integral goods) and keeps each in its own field.
     */
    private void initReceiver() {
        getUserIntegralReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        getIntegralRuleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        getFinishedTaskReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        getIntegralGoodsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
    }

    /**
     * Called by the refresh view on a pull-down gesture once initData has registered this activity
     * as its listener.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

    }

    /**
     * Called by the refresh view when the list is pulled up for the next page.
     */
    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {

    }


    private void initData() {

        // Passes the list as the scrolling content and this activity as the callback, which routes
        // gestures to onRefreshBegin and onLoadMoreBegin.
        rfvRefresh.setOnRefreshListener(rvList, this);
    }

    /**
     * ButterKnife attaches this handler during bind, so no manual setOnClickListener is needed.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
