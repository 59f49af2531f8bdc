/*
 * Shows one tab of the next day's auction preview: a paged item list and, on the tab with index 0,
 * an ad banner list and a filtered special-session list. Requests go out through service objects
 * from getInstance, and the results come back as broadcasts. Four receivers handle those
 * broadcasts: three fill lists shared with the adapter and then close the refresh header or
 * footer, and the fourth re-issues requests. Pulling down resets to page 1, and pulling up asks
 * for the next page while the last page returned items. onActivityCreated registers the receivers
 * before initData builds the adapter and sends the first requests, and onDestroy undoes both.
 */
package com.lorneno.qipai.fragment.auction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.tomorrow.TomorrowItemAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.ADInfo;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.TodayInfoService;
import com.lorneno.qipai.myService.TomorrowInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.JudgmentDataUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.TimeUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TomorrowItemFragment extends BaseFragment{
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.list_view_with_empty_view_fragment_ptr_frame)
    PtrClassicFrameLayout refreshView;//下拉刷新控件

    private Activity activity;
    /**
     * Tab index from the fragment arguments; 0 is the only value that also loads ads and special
     * sessions.
     */
    private int indexId;
    /**
     * Page most recently requested; the auction receiver clears the list only when this is 1, so
     * later pages are appended.
     */
    private int pageIndex = 1; //默认为第一页

    /**
     * Set false when a page comes back empty or with the "1002" flag, which makes later pull-ups
     * close the footer without a request.
     */
    private boolean hasTomorrowAuction = true;
    private TomorrowItemAdapter adapter;

    private BroadcastReceiver tomorrowAuctionReceiver;
    private BroadcastReceiver tomorrowSpecialReceiver;
    private BroadcastReceiver tomorrowADReceiver;
    private BroadcastReceiver refreshAuctionReceiver;

    private TomorrowInfoService tomorrowInfoService;
    private TodayInfoService todayInfoService;

    /**
     * These three lists are handed to the adapter's constructor and its setters, so clearing or
     * adding here changes what the adapter holds.
     */
    private List<ADInfo> adInfoList = new ArrayList<>();
    private List<SpecialInfo> specialInfoList = new ArrayList<>();
    private List<PaiPinInfo> paiPinInfoList = new ArrayList<>();

    /**
     * Stores the index under "IndexID" for onCreate to read; if no arguments are set, indexId
     * stays 0.
     */
    public static TomorrowItemFragment newInstance(int IndexID){
        Bundle bundle = new Bundle();
        bundle.putInt("IndexID",IndexID);
        TomorrowItemFragment tomorrowItemFragment = new TomorrowItemFragment();
        tomorrowItemFragment.setArguments(bundle);
        return tomorrowItemFragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            indexId = bundle.getInt("IndexID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tomorrow_item_fragment_ptr,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration comes first so that a reply broadcast sent after initData's requests finds
        // its receivers in place.
        initReceiver();
        initData();
    }

    private void initReceiver() {
        tomorrowADReceiver  = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Flag "1001" replaces the banner contents with the bundle's list, "1002" just
                // empties it, and any other flag (null included) shows an error and keeps the old
                // entries.
                if(code != null && code.equals("1001")){
                    List<ADInfo> mADInfoList = bundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");

                    if(JudgmentDataUtil.hasCollectionData(adInfoList)){
                        adInfoList.clear();
                    }
                    if(JudgmentDataUtil.hasCollectionData(mADInfoList)){
                        adInfoList.addAll(mADInfoList);
                    }
                }else if(code != null && code.equals("1002")){
                    LogUtil.d(myTag,"获取明日预展轮播图没有数据:" + code);
                    if(JudgmentDataUtil.hasCollectionData(adInfoList)){
                        adInfoList.clear();
                    }
                }else{
                    errorToast("获取明日预展轮播图失败",code);
                }
                // Runs on every branch so that the header or footer closes even after an error.
                adapter.setAdInfoList(adInfoList);
                refreshView.refreshComplete();
            }
        };
        tomorrowSpecialReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if(code != null && code.equals("1001")){
                    List<SpecialInfo> mSpecialInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");

                    if (JudgmentDataUtil.hasCollectionData(specialInfoList)) {
                        specialInfoList.clear();
                    }
                    if(JudgmentDataUtil.hasCollectionData(mSpecialInfoList)){
                        // The new list is not copied whole: only sessions that pass the cut-off in
                        // setSortSpecialList are added to the cleared list.
                        setSortSpecialList(mSpecialInfoList,specialInfoList);
                    }
                }else if(code != null && code.equals("1002")) {
                    if(JudgmentDataUtil.hasCollectionData(specialInfoList)){
                        specialInfoList.clear();
                    }
                    Log.d(myTag,"明日专场暂无数据");
                }else{
                    errorToast("获取苏工专场失败",code);
                }
                adapter.setSpecialInfoList(specialInfoList);
                refreshView.refreshComplete();
            }
        };
        tomorrowAuctionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if(code != null && code.equals("1001")){
                    List<PaiPinInfo> mPaiPinInfoList = myBundle.getParcelableArrayList("BUNDLE_PAIPIN_CONTENT");
                    // A page-1 reply replaces the list; later pages are appended to what earlier
                    // pages loaded.
                    if(pageIndex == 1){
                        if(paiPinInfoList != null){
                            paiPinInfoList.clear();
                        }
                    }
                    if(JudgmentDataUtil.hasCollectionData(mPaiPinInfoList)){
                        paiPinInfoList.addAll(mPaiPinInfoList);
                        hasTomorrowAuction = true;
                    }else{
                        hasTomorrowAuction = false;
                    }
                }else if(code != null && code.equals("1002")){
                    if(pageIndex == 1){
                        if(paiPinInfoList != null){
                            paiPinInfoList.clear();
                        }
                    }
                    hasTomorrowAuction = false;
                }else{
                    // On failure, loading more stays enabled, and the page number is stepped back
                    // so the failed page is asked for again; e.g. if page 3 fails, pageIndex
                    // becomes 2 and the next pull-up requests 3 again.
                    hasTomorrowAuction = true;
                    if(pageIndex > 1){// 失败的页下次加载更多时重新请求
                        pageIndex --;
                    }
                    errorToast("获取拍品失败",code);
                }
                adapter.setPaiPinInfoList(paiPinInfoList);
                refreshView.refreshComplete();
            }
        };
        refreshAuctionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ads and special sessions are fetched again only on tab 0 and only while their
                // lists are empty; the item request always uses the current pageIndex, not page 1.
                if(indexId == 0){
                    if(!JudgmentDataUtil.hasCollectionData(adInfoList)){
                        tomorrowInfoService.getAllSpecialAD();
                    }
                    if(!JudgmentDataUtil.hasCollectionData(specialInfoList)){
                        todayInfoService.getSpecialList(1);
                    }
                }
                tomorrowInfoService.getTomorrowData(indexId,Constants.PAGESIZE,pageIndex);
            }
        };
        MyAndroidUtils.registerAppReceiver(activity, tomorrowADReceiver,new IntentFilter(" BROADCAST_TOMORROW_ALL_IMAGE"));//订阅明日预展轮播图
        MyAndroidUtils.registerAppReceiver(activity, tomorrowSpecialReceiver,new IntentFilter(" BROADCAST_TOMMORROW_SUGONG_SPECIAL"));//订阅明日预展苏工专场
        MyAndroidUtils.registerAppReceiver(activity, tomorrowAuctionReceiver,new IntentFilter("BROADCAST_TOMORROW_INFO"));//订阅明日预展拍品更新
        MyAndroidUtils.registerAppReceiver(activity, refreshAuctionReceiver,new IntentFilter("BROADCAST_TOMORROW_REFRESH_DATA"));//订阅明日预展刷新数据
    }

    /**
     * Services must exist and the adapter must be set before any request goes out, because the
     * receivers call adapter methods on every reply.
     */
    private void initData() {
        tomorrowInfoService = TomorrowInfoService.getInstance(activity);
        todayInfoService = TodayInfoService.getInstance(activity);

        initRefreshData();

        adapter = new TomorrowItemAdapter(activity,adInfoList,specialInfoList,paiPinInfoList,indexId);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // Tab 0 also asks for banners and the special sessions that feed the header area.
        if(indexId == 0){
            tomorrowInfoService.getAllSpecialAD();
            todayInfoService.getSpecialList(1);
        }

        tomorrowInfoService.getTomorrowData(indexId,Constants.PAGESIZE,pageIndex);
    }

    private void initRefreshData(){
        refreshView.setVisibility(View.VISIBLE);
        //横向滑动时禁止下拉刷新
        refreshView.disableWhenHorizontalMove(true);
        // The handler is a field initialised when the fragment is constructed, so it is already
        // set when this runs.
        refreshView.setPtrHandler(ptrHandler2);
        refreshView.setResistance(1.7f);//拉动的阻力
        refreshView.setRatioOfHeaderHeightToRefresh(1.2f);//拉动时到达指定高度释放松开
        refreshView.setDurationToClose(200);
        refreshView.setDurationToCloseHeader(1000);//刷新头多久关闭
        refreshView.setPullToRefresh(false);//松手后才开始刷新
        refreshView.setKeepHeaderWhenRefresh(true);//保持刷新时的高度
    }

    private PtrHandler2 ptrHandler2 = new PtrHandler2() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Tests the recyclerView field rather than the content view passed in, so refresh
            // starts only when the list is scrolled to its top.
            return PtrDefaultHandler2.checkContentCanBePulledDown(frame,recyclerView,header);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // With more pages the index grows by one and the request is sent; the footer then
            // closes in tomorrowAuctionReceiver. Without more pages it is closed at once here.
            if(hasTomorrowAuction){
                pageIndex ++;
                tomorrowInfoService.getTomorrowData(indexId,Constants.PAGESIZE,pageIndex);
            }else{
                refreshView.refreshComplete();
            }
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            return PtrDefaultHandler2.checkContentCanBePulledUp(frame,recyclerView,footer);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Resetting to 1 makes the auction receiver clear the list, so a refresh replaces
            // rather than appends.
            pageIndex = 1;
            tomorrowInfoService.getTomorrowData(indexId,Constants.PAGESIZE,pageIndex);
            if(indexId == 0){
                tomorrowInfoService.getAllSpecialAD();
                todayInfoService.getSpecialList(1);
            }
        }
    };

    /**
     * Adds to sortList only the sessions whose getTimeStr() is at or after a cut-off. The cut-off
     * is built from TimeUtil.getToday() followed by "24:00:00", parsed with the pattern below, and
     * turned into seconds. For example, with a cut-off of 1,700,000,000, a session at
     * 1,700,000,500 is added and one at 1,699,999,000 is skipped.
     */
    public void setSortSpecialList(List<SpecialInfo> list, List<SpecialInfo> sortList){
        try {
            String toDayTime = TimeUtil.getToday() +"24:00:00";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Divided by 1000 so the cut-off is in seconds, the unit the comparison below uses
            // with getTimeStr().
            long lastTime = sdf.parse(toDayTime).getTime()/1000;

            if(list != null && list.size() > 0){
                for (int i = 0; i < list.size(); i++){
                    SpecialInfo specialInfo = list.get(i);

                    long startTime = specialInfo.getTimeStr();

                    //如果是未来专场,则加入
                    if(startTime >= lastTime && sortList != null){
                        sortList.add(specialInfo);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Receivers are unregistered before the lists are set to null, so no reply can reach a
        // list that has been dropped.
        if(tomorrowADReceiver != null){
            activity.unregisterReceiver(tomorrowADReceiver);
            tomorrowADReceiver = null;
        }
        if(tomorrowSpecialReceiver != null){
            activity.unregisterReceiver(tomorrowSpecialReceiver);
            tomorrowSpecialReceiver = null;
        }
        if(tomorrowAuctionReceiver != null){
            activity.unregisterReceiver(tomorrowAuctionReceiver);
            tomorrowAuctionReceiver = null;
        }
        if(refreshAuctionReceiver != null){
            activity.unregisterReceiver(refreshAuctionReceiver);
            refreshAuctionReceiver = null;
        }
        if(adInfoList != null){
            adInfoList.clear();
            adInfoList = null;
        }
        if(specialInfoList != null){
            specialInfoList.clear();
            specialInfoList = null;
        }
        if(paiPinInfoList != null){
            paiPinInfoList.clear();
            paiPinInfoList = null;
        }
        // The adapter holds its own receiver, which must be released here too.
        if (adapter != null) {
            adapter.unregisterMyReceiver();
            adapter = null;
        }
        if(tomorrowInfoService != null){
            tomorrowInfoService = null;
        }
        if (todayInfoService != null) {
            todayInfoService = null;
        }
    }
}
