/*
 * Shows a paged list of the logged-in user's trade records: deposit records when typeId is 1,
 * general trade records otherwise. Pull-down and pull-up gestures on the PTR frame ask
 * MineInfoService for one page. Results come back later as a broadcast, and the receiver built in
 * initData merges them into infoList, the list shared with the adapter. pageIndex is shared
 * between the request handlers and the receiver, and it decides whether a result replaces the list
 * or is appended to it.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.TradeDetailAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.TradeInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * 交易明细
 */
public class TradeDetailActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Tag used by the receiver's Log.d calls to report result codes.
     */
    private final String myTag = getClass().getSimpleName();

    private ImageView iv_back;
    private TextView tv_title;

    /**上下拉刷新*/
    private PtrClassicFrameLayout mPtrFrame;

    /**真实的ListView*/
    private ListView actualListView;

    /**
     * Built in initData, with a balance label that depends on typeId.
     */
    private TradeDetailAdapter tradeDetailAdapter;

    /**
     * The adapter holds this same list; the receiver changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<TradeInfo> infoList = new ArrayList<>();

    /**1：保证金交易明细，其他：交易明细*/
    private int typeId;

    /**
     * Read from the saved login data in initView and sent with every page request.
     */
    private int userId;

    private MineInfoService mineInfoService;

    /*** 交易明细的广播 */
    private BroadcastReceiver tradeDetailReceiver;

    /**分页*/
    private int pageIndex = 1; // 当前第几页为1开始

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trade_detail);

        // typeId picks the title, the adapter label, the broadcast action to listen for and which
        // service method is called.
        typeId = getIntent().getExtras().getInt("BUNDLE_DEPOSIT_TRADE");

        mineInfoService = MineInfoService.getInstance(this);

        // initView must run first, because initData uses userId, tv_title and actualListView,
        // which are set there.
        initView();
        initData();
    }

    private void initView() {
        userId = SharedPreferencesLogin.getInstance(this).getId();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_content_refresh);
        actualListView = (ListView) findViewById(R.id.lv_trade_content);

        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is offered only when the ListView can be pulled up, that is, when it
                // is scrolled to its end.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, actualListView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 更新当前页
                if(infoList != null && infoList.size() > 0) {
                    // Works out the next page from how many rows are loaded; with PAGESIZE 10 and
                    // 20 rows the remainder is 0, so pageIndex becomes 20/10+1 = 3.
                    int nowPage = infoList.size() % Constants.PAGESIZE;
                    if(nowPage == 0) {
                        pageIndex = (infoList.size() / Constants.PAGESIZE) + 1;
                    } else {
                        pageIndex = (infoList.size() / Constants.PAGESIZE) + 2;
                    }
                } else {
                    // With no rows loaded the request asks for page 1, so the receiver clears the
                    // list before filling it.
                    pageIndex = 1;
                }
                LogUtil.myD("pageIndex:" + pageIndex);

                if(typeId == 1) {
                    // 获取用户保证金明细
                    mineInfoService.getUserBaoZhengJin(userId, Constants.PAGESIZE, pageIndex);
                } else {
                    // 获取用户交易明细
                    mineInfoService.getTradeDetail(userId, Constants.PAGESIZE, pageIndex);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is offered only when the ListView is scrolled to its top.
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, actualListView, header);
            }

            // Resetting pageIndex to 1 makes the receiver replace the whole list, not append to
            // it.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 每次从最开始的时候获取
                pageIndex = 1;
                if(typeId == 1) {
                    // 获取用户保证金明细
                    mineInfoService.getUserBaoZhengJin(userId, Constants.PAGESIZE, pageIndex);
                } else {
                    // 获取用户交易明细
                    mineInfoService.getTradeDetail(userId, Constants.PAGESIZE, pageIndex);
                }
            }
        });

        // The pull must travel 1.2 times the header height to trigger; with pull-to-refresh off,
        // loading starts on release and the header stays visible while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        iv_back.setOnClickListener(this);
    }

    // 初始化数据
    private void initData() {
        if(typeId == 1) {
            tv_title.setText("保证金交易明细");
            tradeDetailAdapter = new TradeDetailAdapter(this, infoList, "保证金余额：");
        } else {
            tv_title.setText("交易明细");
            tradeDetailAdapter = new TradeDetailAdapter(this, infoList, "余额：");
        }
        actualListView.setAdapter(tradeDetailAdapter);

        // 实例化Broadcast对象
        tradeDetailReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();

                // 选择行为
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Result code "1001" carries rows; they are appended after the optional page-1
                // clear.
                if(code != null && code.equals("1001")) {
                    // Only a page-1 result replaces the list; results for later pages are added to
                    // the end.
                    if(pageIndex == 1 && infoList != null) { // 初始第一次获取数据
                        infoList.clear();
                    }
                    ArrayList<TradeInfo> newTradeInfoList = myBundle.getParcelableArrayList("BUNDLE_TRADE_DETAIL");

                    // 重新赋值
                    if(newTradeInfoList != null && newTradeInfoList.size() > 0) {
                        for(TradeInfo info : newTradeInfoList) {
                            if(infoList != null) {
                                infoList.add(info);
                            }
                        }
                        tradeDetailAdapter.setTradeInfoList(infoList);
                        tradeDetailAdapter.notifyDataSetChanged();
                    }

                } else if(code != null && code.equals("1002")) {
                    Log.d(myTag, "code:" + code);
                    // On a page-1 result with no rows, clearing removes stale rows; on later pages
                    // the list is left as it was.
                    if(pageIndex == 1 && infoList != null) { // 初始第一次获取数据
                        infoList.clear();
                    }
                    tradeDetailAdapter.notifyDataSetChanged();

                } else {
                    // Every other code, including a missing one, only shows a failure toast and
                    // leaves the list unchanged.
                    TradeDetailActivity.this.showShortToast("获取交易记录失败");
                    Log.d(myTag, "code:" + code);
                }
                // Runs on every branch so the refresh header or load-more footer always closes.
                mPtrFrame.refreshComplete();
            }
        };
        // Each screen listens only for the action that matches its typeId, so deposit and general
        // trade results do not mix.
        if(typeId == 1) {
            // 动态注册Broadcast对象
            MyAndroidUtils.registerAppReceiver(this, tradeDetailReceiver, new IntentFilter("BROADCAST_DEPOSIT_TRADE_DETAIL"));
            // The first request asks for page 1, the starting value of pageIndex.
            mineInfoService.getUserBaoZhengJin(userId, Constants.PAGESIZE, pageIndex);
        } else {
            // 动态注册Broadcast对象
            MyAndroidUtils.registerAppReceiver(this, tradeDetailReceiver, new IntentFilter("BROADCAST_TRADE_DETAIL"));
            mineInfoService.getTradeDetail(userId, Constants.PAGESIZE, pageIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // The closing animation is set right after finish so it applies to this exit.
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops broadcasts that would otherwise touch the views and the list after they are
        // released.
        unregisterReceiver(tradeDetailReceiver);
        if(actualListView != null) {
            actualListView.setAdapter(null);
            actualListView = null;
        }
        if (null != tradeDetailAdapter) {
            // The adapter holds its own receiver, which is unregistered here before the reference
            // is dropped.
            tradeDetailAdapter.unregisterMyReceiver();
            tradeDetailAdapter = null;
        }
        if(infoList != null) {
            infoList.clear();
            infoList = null;
        }
        if(mineInfoService != null) {
            mineInfoService = null;
        }
    }
}
