/*
 * Shows news items ten per page in a two-column staggered grid, with pull-down refresh and pull-up
 * load-more. onCreate sets up the views and the pull handler, registers a receiver for
 * BROADCAST_FIND_NEWS_LIST, then asks FindService for page one. Every request passes that same
 * action string. The receiver appends or clears rows according to the returned code and ends the
 * pull animation. pageIndex and the list are per-instance fields here.
 */
package com.lorneno.qipai.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.find.FindNewsAdapter;
import com.lorneno.qipai.data.FindNewsInfo;
import com.lorneno.qipai.myService.FindService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * 行业动态
 */

public class FindNewsActivity extends BasicActivity implements View.OnClickListener{

    //返回按钮
    private ImageView iv_back;
    //列表控件
    private RecyclerView mRecyclerView;
    //刷新控件
    private PtrClassicFrameLayout mPtrFrame;
    //数据
    private FindService findService;
    //每页展示的记录数
    public static final int pageSize = 10;
    //记录当前是第几页
    public int pageIndex = 1;
    //资讯数据集合
    public ArrayList<FindNewsInfo> activityInfoList;
    //广播接收器
    private BroadcastReceiver newsListReceiver;
    //适配器
    private FindNewsAdapter findAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_news);

        initView();//初始化视图
        // The receiver is registered before initData sends the first request, so the reply
        // broadcast has a receiver to reach.
        initReceiver();//初始化广播接收器
        initData();//初始化数据

    }

    private void initView(){
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_list);

        //使用刷新
        mPtrFrame.setVisibility(View.VISIBLE);

        //水平滑动时禁用下拉刷新
        mPtrFrame.disableWhenHorizontalMove(true);
        // 设置刷新及加载更多事件
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Asks the library whether the RecyclerView, not the content argument, may have
                // its footer pulled up.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadMore();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The receiver checks pageIndex when the reply arrives, so resetting it to 1
                // before the request is what makes a refresh clear the old rows.
                pageIndex = 1;
                findService.GetNewsList(pageSize,pageIndex,"BROADCAST_FIND_NEWS_LIST");
            }
        });

        //瀑布流
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns, so items of different heights pack into a staggered grid.
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.getRecycledViewPool();//获得一个回收池

    }

    private void initData(){
        //数据
        findService = FindService.getInstance(this);
        // The third argument is the same action string the receiver's IntentFilter uses in
        // initReceiver; keep the two in step.
        findService.GetNewsList(pageSize,pageIndex,"BROADCAST_FIND_NEWS_LIST");

        activityInfoList = new ArrayList<FindNewsInfo>();

        findAdapter = new FindNewsAdapter(this, activityInfoList);

        mRecyclerView.setAdapter(findAdapter);

    }

    private void initReceiver(){
        newsListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();

                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Code "1001" appends the list from BUNDLE_OBJECT. On page 1 the list is cleared
                // first, so a refresh replaces the rows rather than adding to them.
                if(code != null && code.equals("1001")){

                    if(pageIndex == 1 && activityInfoList != null)activityInfoList.clear();

                    ArrayList<FindNewsInfo> newActivityInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");

                    activityInfoList.addAll(newActivityInfoList);

                    findAdapter.setColumnInfoList(activityInfoList);

                } else if(code != null && code.equals("1002")){
                    // Code "1002" adds nothing. On page 1 the list is emptied; on later pages the
                    // current rows stay.
                    if(pageIndex == 1 && activityInfoList != null)activityInfoList.clear();
                    findAdapter.notifyDataSetChanged();

                }else{
                    LogUtil.myD(myTag + ",获取行业动态失败,code："+code);
                    // Any other code, including null, is logged and passed to returnCodePrompt
                    // with the full bundle.
                    MyAndroidUtils.returnCodePrompt(FindNewsActivity.this,code,myBundle);
                }

                // This is reached after each branch, so the header or footer animation ends for
                // every code.
                mPtrFrame.refreshComplete();
            }
        };
        MyAndroidUtils.registerAppReceiver(this, newsListReceiver, new IntentFilter("BROADCAST_FIND_NEWS_LIST"));
    }

    private void loadMore(){

        if(activityInfoList != null &&activityInfoList.size() > 0){
            // The next page is derived from the number of rows held. With 30 rows, 30 % 10 is 0,
            // so pageIndex becomes 30 / 10 + 1 = 4. A count that is not a multiple of ten adds 2
            // to the quotient.
            int nowPage = activityInfoList.size()%pageSize;
            if(nowPage == 0){
                pageIndex = activityInfoList.size()/pageSize + 1;
            }else{
                pageIndex = activityInfoList.size()/pageSize + 2;
            }
        }else {
            // With no rows the request starts again at page 1, so the reply replaces the list.
            pageIndex = 1;
        }
        findService.GetNewsList(pageSize,pageIndex,"BROADCAST_FIND_NEWS_LIST");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(newsListReceiver);

        if(mPtrFrame != null){
            mPtrFrame = null;
        }
        if(mRecyclerView != null){
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if(findAdapter != null){
            findAdapter.memoryRecovery();
            findAdapter = null;
        }
        if(activityInfoList != null){
            activityInfoList.clear();
            activityInfoList = null;
        }
        // pageIndex is reset here to its initial page.
        pageIndex = 1;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                // Applied straight after finish so the close plays these transitions rather than
                // the default ones.
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
        }
    }
}
