/*
 * Lists the auction records for one item, identified by an int from the launching intent, one page
 * at a time with pull-down refresh and pull-up load-more. Every request goes to
 * AuctionRecordService, and the page arrives asynchronously as a broadcast that
 * auctionRecordReceiver handles. The pull handlers and the receiver share pageIndex: the handlers
 * set it before requesting, and the receiver clears the list only when it is 1, so a refresh
 * replaces the rows while load-more appends to them. After each response the receiver switches
 * between the list and the empty-state layout and ends the pull animation.
 */
package com.lorneno.qipai.activity.today;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.today.AllRecordAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.data.AuctionRecord;
import com.lorneno.qipai.myService.AuctionRecordService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

public class AllRecordActivity extends BasicActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LinearLayout ll_no_record;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView mRecyclerView;
    private AllRecordAdapter allRecordAdapter;
    private AuctionRecordService auctionRecordService;
    private int paiPinId;
    /**
     * Page requested most recently, starting at 1. It is read by the receiver to decide between
     * replacing and appending.
     */
    private int pageIndex=1;
    private BroadcastReceiver auctionRecordReceiver;

    private ArrayList<AuctionRecord> auctionRecordList = new ArrayList<AuctionRecord>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_all_record);

        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_no_record = (LinearLayout) findViewById(R.id.ll_no_record);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);

        mRecyclerView = (ListView) findViewById(R.id.rv_list);

        iv_back.setOnClickListener(this);
    }

    private void initData() {

        auctionRecordService = AuctionRecordService.getInstance(this);
        // getExtras() returns null when the intent has no extras, so callers must always supply a
        // bundle. If the key is missing, getInt yields 0.
        paiPinId=getIntent().getExtras().getInt("BUNDLE_AUCTION_RECORD");
        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);
        // PtrHandler2 adds the pull-up hooks for load-more to the usual pull-down refresh hooks.
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Both checks test mRecyclerView itself rather than the content view the frame
                // passes in.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (auctionRecordList != null && auctionRecordList.size() > 0) {//判断是否要加载分页
                    int nowPage = auctionRecordList.size() % Constants.PAGESIZE;//取模，判断最后一页内容条数是否小于设定的每页条数
                    if (nowPage == 0) {
                        // For example, with a page size of 10, 20 loaded rows give 20 % 10 = 0, so
                        // page 20 / 10 + 1 = 3 is requested. 25 rows give 25 / 10 + 2 = 4.
                        pageIndex = auctionRecordList.size() / Constants.PAGESIZE + 1;
                    } else {
                        pageIndex = auctionRecordList.size() / Constants.PAGESIZE + 2;//列表末尾，如果最后一页，数据小于每页设定条数，从后台取值之后，pageIndex要+2，否则+1
                    }

                } else {
                    pageIndex = 1;
                }

                auctionRecordService.getAuctionRecordByPage(paiPinId,Constants.PAGESIZE, pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the receiver clear the old rows before adding the fresh
                // first page.
                pageIndex = 1;
                auctionRecordService.getAuctionRecordByPage(paiPinId,Constants.PAGESIZE, pageIndex);
            }
        });


        allRecordAdapter = new AllRecordAdapter(this, auctionRecordList);
        mRecyclerView.setAdapter(allRecordAdapter);


        // Initial load of page 1, matching pageIndex's starting value so the first response is
        // treated as a replacement.
        auctionRecordService.getAuctionRecordByPage(paiPinId,Constants.PAGESIZE, 1);


        auctionRecordReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The response bundle carries a status code under BUNDLE_EXCEPTION_FLAG and, on
                // success, the records under BUNDLE_AUCTION_RECORD.
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");


                if (code != null && code.equals("1001")) {
                    // Only a first-page response wipes the list, so load-more results are appended
                    // after the existing rows.
                    if (pageIndex == 1 && auctionRecordList != null) {
                        auctionRecordList.clear();
                    }
                    ArrayList<AuctionRecord> newAuctionRecordList = myBundle.getParcelableArrayList("BUNDLE_AUCTION_RECORD");

                    // An empty or missing page leaves the list and adapter untouched.
                    if (newAuctionRecordList != null && newAuctionRecordList.size() > 0) {
                        for (AuctionRecord info : newAuctionRecordList) {
                            if (auctionRecordList != null) {
                                auctionRecordList.add(info);
                            }
                        }
                        allRecordAdapter.setAuctionRecordList(auctionRecordList);
                        allRecordAdapter.notifyDataSetChanged();
                    }

                } else if (code != null && code.equals("1002")) {
                    if (pageIndex == 1 && auctionRecordList != null) {
                        auctionRecordList.clear();
                    }

                    allRecordAdapter.notifyDataSetChanged();
                } else {
                    // Any other code, including null, shows an error toast with the code and
                    // leaves the current rows as they are.
                    errorToast("获取出价记录失败", code);


                }
                //若数据为空，则显示空提示页面
                if (auctionRecordList != null && auctionRecordList.size() > 0) {
                    ll_no_record.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    ll_no_record.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

                // Runs after every outcome, success or error, so the header or footer spinner
                // always stops.
                mPtrFrame.refreshComplete();

            }

        };
        MyAndroidUtils.registerAppReceiver(this, auctionRecordReceiver, new IntentFilter("BROADCAST_GET_AUCTIONRECORD2"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter,R.anim.h_scenecloseexit);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(auctionRecordReceiver);
        if (allRecordAdapter != null) {
            // The adapter holds a receiver of its own, which is unregistered here before the
            // reference is dropped.
            allRecordAdapter.unregisterMyReceiver();
            allRecordAdapter = null;
        }
        if (auctionRecordList != null) {
            auctionRecordList.clear();
            // The receiver's null checks on auctionRecordList let it skip the list once it is set
            // to null.
            auctionRecordList = null;
        }
    }
}
