/*
 * Shows delivery tracking for one order: the order passed in the intent fills the header fields
 * and product image, then WuliuInfoService is asked for tracking data for the stored courier code
 * and waybill number. The response is handled by a receiver for "BROADCAST_LOGISTICS", which sets
 * the status label, refills the list shared with LogisticsAdapter, and closes any pull-to-refresh
 * in progress. Pulling down repeats the same service request, while pulling up only ends the
 * refresh. onDestroy unregisters the receiver and drops the view, adapter and data references.
 */
package com.lorneno.qipai.activity.logistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.LogisticsAdapter;
import com.lorneno.qipai.data.Kuaidi100Detail;
import com.lorneno.qipai.data.Kuaidi100Info;
import com.lorneno.qipai.data.OrderInfo;
import com.lorneno.qipai.myService.WuliuInfoService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.RefreshView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BasicActivity implements View.OnClickListener{

    private TextView orderNo, logisticsCompany, logisticsState, logisticsNo;
    private ImageView goodsView, iv_back;
    private RecyclerView recyclerView;
    private LogisticsAdapter adapter;
    private OrderInfo orderInfo;
    private WuliuInfoService wuliuInfoService;
    private BroadcastReceiver logisticsReceiver;
    private String kdNum; //快递编号
    private String kdMailNum; //快递单号
    /**
     * Last successful tracking result taken from the broadcast; it is only read again in
     * onDestroy, where it is cleared.
     */
    private Kuaidi100Info kuaidi100Info;
    private RefreshView refreshView;
    /**
     * The same list instance is handed to the adapter in initData and refilled in place by the
     * receiver, so the adapter and this activity always refer to one collection.
     */
    private List<Kuaidi100Detail> list = new ArrayList<Kuaidi100Detail>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView(){
        orderNo = (TextView) findViewById(R.id.orderNo);
        goodsView = (ImageView) findViewById(R.id.goodsView);
        logisticsState = (TextView) findViewById(R.id.logisticsState);
        logisticsCompany = (TextView) findViewById(R.id.logisticsCompany);
        logisticsNo = (TextView) findViewById(R.id.logisticsNo);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshView = (RefreshView) findViewById(R.id.ptr_frame_refresh);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);
        goodsView.setOnClickListener(this);

    }

    private void initData(){
        // If the order extra is absent, kdNum and kdMailNum stay null and the header stays blank,
        // but the service request below is still made with those nulls.
        orderInfo = getIntent().getExtras().getParcelable("BUNDLE_ORDER_INFO");

        if (orderInfo != null){
            // The YKJ_pic image is preferred whenever it is non-empty; otherwise the order's main
            // picture is loaded.
            if (!TextUtils.isEmpty(orderInfo.getYKJ_pic())){
                GlideUtils.loadStringRes(goodsView, orderInfo.getYKJ_pic(), null, null);
            }else {
                GlideUtils.loadStringRes(goodsView, orderInfo.getPicMain(), null, null);
            }
            orderNo.setText(orderInfo.getOrderNum());
            logisticsCompany.setText(orderInfo.getKdName());
            logisticsNo.setText(orderInfo.getKdMailNum());
            kdNum = orderInfo.getKdNum();
            kdMailNum = orderInfo.getKdMailNum();
            Log.d(myTag, "kdNum:" + kdNum +"\nkdMailNum:" + kdMailNum);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        wuliuInfoService = WuliuInfoService.getInstance(this);
        // The tracking result is not returned here; it arrives through the receiver registered at
        // the end of this method.
        wuliuInfoService.GetWuLiuInfo(kdNum, kdMailNum);
        // The adapter starts over the still-empty list and is updated through setList or
        // setMessage once a broadcast comes in.
        adapter = new LogisticsAdapter(this, list);
        recyclerView.setAdapter(adapter);
        initPtrData();
        logisticsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // Only flag "1001" takes the branch that reads the BUNDLE_WULIU parcelable; any
                // other value, including a missing flag, takes the else branch.
                String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")){
                    //返回的物流详情
                    kuaidi100Info = bundle.getParcelable("BUNDLE_WULIU");
                    if (kuaidi100Info != null){
                        //具体的东西都在这里面
                        logisticsState.setText(logisticesState(kuaidi100Info.getState()));
                        // The entries are cleared and re-added rather than the list being
                        // replaced, so repeated refreshes show only the latest entries and never
                        // append duplicates.
                        list.clear();
                        list.addAll(kuaidi100Info.getDetail());
                        adapter.setList(list);
                    }
                }else {
                    String message = bundle.getString("message");
                    // On any non-1001 flag the status falls back to 无, but the list is not
                    // cleared, so entries from an earlier successful load stay visible.
                    logisticsState.setText("无");
                    //返回列表显示的提示信息描述
                    if (message != null && !"".equals(message)){
                        adapter.setMessage(message);
                    }
                    LogUtil.d(myTag, "物流信息异常 code:" + code);
                }
                // Runs on both branches, so the refresh header closes whether the request
                // succeeded or failed.
                refreshView.refreshComplete();
            }
        };
        MyAndroidUtils.registerAppReceiver(this, logisticsReceiver,  new IntentFilter("BROADCAST_LOGISTICS"));
    }

    private void initPtrData(){
        refreshView.setOnRefreshListener(recyclerView, new RefreshView.OnRefreshListener() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more is not supported, so it ends immediately.
                refreshView.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Repeats the request with the values read in initData; the spinner stops when the
                // receiver calls refreshComplete.
                wuliuInfoService.GetWuLiuInfo(kdNum, kdMailNum);
            }
        });
    }

    /**
     * Maps the numeric status string to a label; null or empty returns 无, as does any number
     * outside 0 to 6, which hits the default case. For example "3" gives 已签收 and "5" gives 派件中.
     */
    private String logisticesState(String state){
        String stateName = "无";
        if (state == null || "".equals(state)){
            return stateName;
        }
        int index = Integer.parseInt(state);
        switch (index){
            case 0:
                stateName = "运输中";
                break;
            case 1:
                stateName = "已揽件";
                break;
            case 2:
                stateName = "疑难件";
                break;
            case 3:
                stateName = "已签收";
                break;
            case 4:
                stateName ="已退签";
                break;
            case 5:
                stateName = "派件中";
                break;
            case 6:
                stateName = "已退回";
                break;
            default:
                break;
        }
        return stateName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means a late broadcast cannot reach the receiver after the views
        // below are nulled.
        if (logisticsReceiver != null){
            unregisterReceiver(logisticsReceiver);
            logisticsReceiver = null;
        }
        if (orderNo != null){
            orderNo = null;
        }
        if (logisticsState != null){
            logisticsState = null;
        }
        if (logisticsCompany != null){
            logisticsCompany = null;
        }
        if (logisticsNo != null){
            logisticsNo = null;
        }
        if (goodsView != null){
            goodsView.setOnClickListener(null);
            goodsView = null;
        }
        if (recyclerView != null){
            recyclerView = null;
        }
        if (orderInfo != null){
            orderInfo = null;
        }
        if (wuliuInfoService != null){
            wuliuInfoService = null;
        }
        if (adapter != null){
            // The adapter is asked to release its own data before its reference is dropped.
            adapter.onDestroyData();
            adapter = null;
        }
        if (kuaidi100Info != null){
            kuaidi100Info = null;
        }
        if (list != null){
            // Clearing also empties the adapter's view of the data, since both share this list.
            list.clear();
            list = null;
        }
        if (refreshView != null){
            refreshView = null;
        }
        if (iv_back != null){
            iv_back.setOnClickListener(null);
            iv_back = null;
        }
    }
}
