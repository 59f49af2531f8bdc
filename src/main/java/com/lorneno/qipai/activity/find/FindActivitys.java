/*
 * Lists activities ten per page in a vertical RecyclerView, with pull-down refresh and pull-up
 * load-more. onCreate wires the views and the pull handler, registers a receiver for
 * BROADCAST_FIND_ACTIVITY_LIST, then asks FindService for page one. Results are handled in that
 * receiver, which fills or clears the list and ends the pull animation. pageIndex and
 * activityInfoList are static, so any instance shares them, and onDestroy resets them.
 */
package com.lorneno.qipai.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.find.FindActivityAdapter;
import com.lorneno.qipai.data.FindActivityInfo;
import com.lorneno.qipai.myService.FindService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

/**
 * 活动广场
 */

public class FindActivitys extends BasicActivity implements View.OnClickListener{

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
    public static int pageIndex = 1;
    //活动数据集合
    public static ArrayList<FindActivityInfo> activityInfoList;
    //广播接收器
    private BroadcastReceiver activityListReceiver;
    //适配器
    private FindActivityAdapter findAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_activity);

        initView();//初始化视图
        // The receiver is registered before initData sends the first request, so a reply broadcast
        // has a receiver waiting for it.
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
                // Asks the library whether the RecyclerView, rather than the content argument, is
                // at a position where the footer may be pulled up.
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
                // The receiver clears the old rows only when pageIndex is 1 at the moment the
                // reply arrives, so the page must be reset before the request is sent.
                pageIndex = 1;
                findService.GetActivityList(pageSize,pageIndex);
            }
        });

        //线性布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.getRecycledViewPool();//获得一个回收池

    }

    private void initData(){
        //数据
        findService = FindService.getInstance(this);
        findService.GetActivityList(pageSize,pageIndex);

        activityInfoList = new ArrayList<FindActivityInfo>();

        findAdapter = new FindActivityAdapter(this, activityInfoList);

        mRecyclerView.setAdapter(findAdapter);
    }

    private void initReceiver(){
        activityListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();

                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // Code "1001" carries a list in BUNDLE_OBJECT, which is appended. On page 1 the
                // list is cleared first, so a refresh replaces the rows instead of duplicating
                // them.
                if(code != null && code.equals("1001")){

                    if(pageIndex == 1 && activityInfoList != null)activityInfoList.clear();

                    ArrayList<FindActivityInfo> newActivityInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");

                    activityInfoList.addAll(newActivityInfoList);

                    findAdapter.setColumnInfoList(activityInfoList);

                } else if(code != null && code.equals("1002")){
                    // Code "1002" adds nothing. On page 1 it empties the list; on later pages the
                    // existing rows stay.
                    if(pageIndex == 1 && activityInfoList != null)activityInfoList.clear();
                    findAdapter.notifyDataSetChanged();

                }else{
                    LogUtil.myD(myTag + ",获取活动失败,code："+code);
                    // Any other code, including a missing one, is logged and passed to
                    // returnCodePrompt together with the whole bundle.
                    MyAndroidUtils.returnCodePrompt(FindActivitys.this,code,myBundle);
                }

                // This is reached after each branch, so the pull animation ends whatever code came
                // back.
                mPtrFrame.refreshComplete();//取消刷新加载
            }
        };
        MyAndroidUtils.registerAppReceiver(this, activityListReceiver, new IntentFilter("BROADCAST_FIND_ACTIVITY_LIST"));
    }

    private void loadMore(){

        if(activityInfoList != null &&activityInfoList.size() > 0){
            // The next page comes from the number of rows held. With 20 rows, 20 % 10 is 0, so
            // pageIndex becomes 20 / 10 + 1 = 3. A count that is not a multiple of ten adds 2 to
            // the quotient instead.
            int nowPage = activityInfoList.size()%pageSize;
            if(nowPage == 0){
                pageIndex = activityInfoList.size()/pageSize + 1;
            }else{
                pageIndex = activityInfoList.size()/pageSize + 2;
            }
        }else {
            // With an empty or null list the request restarts at page 1, which also makes the
            // reply replace the list.
            pageIndex = 1;
        }
        findService.GetActivityList(pageSize,pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(activityListReceiver);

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
        // Static state outlives the activity, so the page counter and the shared list are reset
        // here before the next instance starts.
        pageIndex = 1;
        if(activityInfoList != null){
            activityInfoList.clear();
            activityInfoList = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                // Called right after finish so the close uses these transitions in place of the
                // default ones.
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
        }
    }
}
