/*
 * Shows the item list of one special session in a RecyclerView inside a pull-to-refresh frame,
 * with the session name as the title. Data arrives by broadcast: the activity asks
 * SpecialInfoService for a page, and a receiver on "BROADCAST_GET_SPECIAL_PRODUCT" writes the
 * result into PaiPinSpecialList, which the adapter shares. When only a session ID is passed in, a
 * second receiver, filtered on myTag, takes the fetched session info and then starts the list
 * request. pageIndex links the pull handlers, onResume and the list receiver: page 1 means the
 * list is cleared before results are added. The static fields are reset in onDestroy.
 */
package com.lorneno.qipai.activity.today;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.adapter.SpecialPerformanceAdapter;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.data.SpecialPaiPin;
import com.lorneno.qipai.myInterface.HidingScrollListener;
import com.lorneno.qipai.myService.SpecialInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

public class SpecialPerformanceActivity extends BasicActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Public static, so other classes can reach these views; onDestroy sets them back to null.
     */
    public static TextView tv_time,tv_praise;
    public static int historyFlag = 0;
    /**
     * Parsed from the stored "DELAYED_TIME" string in initData and reset to 0 in onDestroy.
     */
    public static float delayedTime = 0f;
    private RelativeLayout rl_time_praise;
    private PtrClassicFrameLayout mPtrFrame;

    private RecyclerView mRecyclerView;
    private SpecialPerformanceAdapter specialPerformanceAdapter;
    private BroadcastReceiver getPaiPinSpecialReceiver, getSpecialInfoReceiver;

    /**
     * Page sent with the next list request; the list receiver reads it to decide whether to clear
     * before adding.
     */
    private int pageIndex = 1;
    private ArrayList<SpecialPaiPin> PaiPinSpecialList = new ArrayList<>();
    private SpecialInfoService specialInfoService;
    private int SpecialId;
    public static SpecialInfo specialInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because initData configures mPtrFrame and
        // mRecyclerView, and initData sets up the service that the receivers' callbacks use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_performance);
        initView();
        initData();
        initReceiver();
    }

    /**
     * 数据处理
     */
    private void initData()
    {
        specialInfoService = SpecialInfoService.getInstance(this);
        // The stored value defaults to "0", so parseFloat below yields 0 when nothing was saved.
        String time = SharedPreferencesRole.getInstance(this).getString("DELAYED_TIME", "0");
        //传递过来的是专场信息对象，没有时传递专场ID
        Bundle mBundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, which would throw here, so callers
        // must always pass a bundle.
        specialInfo = mBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
        historyFlag = mBundle.getInt("BUNDLE_OBJECT",0);
        delayedTime = Float.parseFloat(time);

        //下拉列表
        mPtrFrame.setVisibility(View.VISIBLE);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (PaiPinSpecialList != null && PaiPinSpecialList.size() > 0) {
                    // Works out the next page from how many items are loaded. If PAGESIZE were 10,
                    // 20 items give a remainder of 0 and page 20/10+1 = 3, while 25 items give a
                    // remainder of 5 and page 25/10+2 = 4.
                    int nowPage = PaiPinSpecialList.size() % Constants.PAGESIZE;
                    if (nowPage == 0) {
                        pageIndex = PaiPinSpecialList.size() / Constants.PAGESIZE + 1;
                    } else {
                        pageIndex = PaiPinSpecialList.size() / Constants.PAGESIZE + 2;
                    }
                } else {
                    // With an empty list, loading more starts again from the first page.
                    pageIndex = 1;
                }
                specialInfoService.GetSpecialProcdutList(SpecialId, Constants.PAGESIZE, pageIndex);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always reloads from page 1, so the receiver replaces the list rather
                // than adding to it.
                pageIndex = 1;
                specialInfoService.GetSpecialProcdutList(SpecialId, Constants.PAGESIZE, pageIndex);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // default is false
        mPtrFrame.setPullToRefresh(false);
        // default is true
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list object that the receiver changes, and the receiver passes
        // it again with setPaiPinSpecialArrayList before each notify.
        specialPerformanceAdapter = new SpecialPerformanceAdapter(this, PaiPinSpecialList);
        mRecyclerView.setAdapter(specialPerformanceAdapter);

        /**
         * 获取专场信息
         */
        if(specialInfo != null)
        {
            // A full session object was passed, so the title and list can be requested right away.
            SpecialId = specialInfo.getId();
            getSpecialList();
        }else{
            // Only the ID string was passed; parseInt throws NumberFormatException if it is
            // missing or not numeric. The session info is then fetched, and getSpecialInfoReceiver
            // calls getSpecialList when it arrives.
            SpecialId = Integer.parseInt(mBundle.getString("BUNDLE_SYSTEM_ID"));
            specialInfoService.popuGetSpecialList(SpecialId,myTag);
        }
    }

    private void getSpecialList()
    {
        //设置显示标题
        String title = specialInfo.getName();
        // Cuts long names to fit the title bar: a 12-character name keeps its first 10 characters
        // and gets "..." added.
        if(title.length() > 10)
        {
            title = title.substring(0,10) + "...";
        }
        tv_title.setText(title);
        // Requests are only sent for a positive ID; otherwise the case is just logged.
        if (SpecialId > 0) {
            specialInfoService.GetSpecialProcdutList(SpecialId, Constants.PAGESIZE, pageIndex);
            // Session messages are per user, so they are fetched only for a logged-in user; guests
            // get the product list alone.
            if (SharedPreferencesLogin.getInstance(this).alreadLogin())
            {
                specialInfoService.GetSpecialMessage(SharedPreferencesLogin.getInstance(this).getId(), SpecialId);
            } else {
                LogUtil.myD("游客模式");
            }
        }else {
            LogUtil.myD(myTag + "专场ID为空");
        }
    }

    private void initView()
    {
        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.rv_list);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        rl_time_praise = (RelativeLayout) this.findViewById(R.id.rl_time_praise);
        tv_praise = (TextView) this.findViewById(R.id.tv_praise);
        tv_time = (TextView) this.findViewById(R.id.tv_time);

        iv_back.setOnClickListener(this);
        // The time/praise bar starts hidden and is then shown or hidden by the scroll listener
        // below.
        rl_time_praise.setVisibility(View.GONE);

        mRecyclerView.setOnScrollListener(new HidingScrollListener(2) {
            @Override
            public void onHide() {
                rl_time_praise.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                rl_time_praise.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化广播接收器
     */
    private void initReceiver() {
        getPaiPinSpecialReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                // "1001" carries results: on page 1 the old items are cleared first, then the new
                // ones are appended, so load-more pages add to what is already shown.
                if (code != null && code.equals("1001"))
                {
                    if (pageIndex == 1 && PaiPinSpecialList != null) {
                        PaiPinSpecialList.clear();
                    }
                    ArrayList<SpecialPaiPin> newFriendCircleInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    if (newFriendCircleInfoList != null && newFriendCircleInfoList.size() > 0) {
                        for (SpecialPaiPin info : newFriendCircleInfoList) {
                            if (PaiPinSpecialList != null) {
                                PaiPinSpecialList.add(info);
                            }
                        }
                    }
                    specialPerformanceAdapter.setPaiPinSpecialArrayList(PaiPinSpecialList);
                    specialPerformanceAdapter.notifyDataSetChanged();
                }else if (code != null && code.equals("1002")){
                    if (pageIndex == 1 && PaiPinSpecialList != null) {
                        PaiPinSpecialList.clear();
                        specialPerformanceAdapter.setPaiPinSpecialArrayList(PaiPinSpecialList);
                        specialPerformanceAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other code, including null, is handed to returnCodePrompt together with
                    // the bundle.
                    MyAndroidUtils.returnCodePrompt(SpecialPerformanceActivity.this,code, myBundle);
                }
                // Runs after every branch, so the pull header or footer always closes whatever the
                // result code.
                mPtrFrame.refreshComplete();
            }
        };

        getSpecialInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")){
                    ArrayList<SpecialInfo> specialInfoList = myBundle.getParcelableArrayList("BUNDLE_OBJECT");
                    if (specialInfoList != null && specialInfoList.size() > 0) {
                        // Only the first session in the returned list is used; an empty or null
                        // list leaves the screen as it is.
                        SpecialInfo newSpecialInfo = specialInfoList.get(0);
                        if (newSpecialInfo != null) {
                            // Stores the fetched session in the static field before getSpecialList
                            // reads its name and ID.
                            specialInfo = newSpecialInfo;
                            getSpecialList();
                        } else {
                            LogUtil.myD("newSpecialInfo is null");
                        }
                    }
                } else {
                    LogUtil.myD("获取专场信息：" + code);
                }
            }
        };
        // The session-info receiver listens on myTag, the same tag passed to popuGetSpecialList in
        // initData.
        MyAndroidUtils.registerAppReceiver(this, getSpecialInfoReceiver, new IntentFilter(myTag));
        MyAndroidUtils.registerAppReceiver(this, getPaiPinSpecialReceiver, new IntentFilter("BROADCAST_GET_SPECIAL_PRODUCT"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (specialInfoService != null)
        {
            // onResume also runs after onCreate, so page 1 is requested here in addition to the
            // request from getSpecialList. On each later return to the screen the list is reloaded
            // from page 1. The null check skips the call once onDestroy has cleared the service.
            pageIndex = 1;
            specialInfoService.GetSpecialProcdutList(SpecialId, Constants.PAGESIZE, pageIndex);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Both receivers are unregistered and nulled so the null checks keep this from running
        // twice.
        if (getPaiPinSpecialReceiver != null) {
            unregisterReceiver(getPaiPinSpecialReceiver);
            getPaiPinSpecialReceiver = null;
        }
        if (getSpecialInfoReceiver != null) {
            unregisterReceiver(getSpecialInfoReceiver);
            getSpecialInfoReceiver = null;
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(null);
            iv_back = null;
        }
        if (specialPerformanceAdapter != null)
        {
            // The adapter has its own receiver, which it is asked to unregister before being
            // dropped.
            specialPerformanceAdapter.unregisterMyReceiver();
            specialPerformanceAdapter = null;
        }
        if (rl_time_praise != null)
        {
            rl_time_praise = null;
        }
        if (mPtrFrame != null) {
            mPtrFrame = null;
        }
        if (mRecyclerView != null) {
            // Detaching the adapter lets the RecyclerView release it along with the list.
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (specialInfoService != null) {
            specialInfoService = null;
        }
        if (PaiPinSpecialList != null) {
            PaiPinSpecialList.clear();
            PaiPinSpecialList = null;
        }
        if (tv_time != null){
            tv_time = null;
        }
        if (tv_praise != null){
            tv_praise = null;
        }
        // Resets the static state so the next instance starts from the same defaults as the field
        // declarations.
        specialInfo = null;
        delayedTime = 0f;
        historyFlag = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // finish is called first, then overridePendingTransition sets the animations used
                // for closing this screen.
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
        }
    }
}
