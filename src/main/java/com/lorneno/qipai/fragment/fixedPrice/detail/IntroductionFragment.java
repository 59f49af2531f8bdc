/*
 * Shows an auction item's detail pictures as a vertical list that is filled asynchronously. The
 * item arrives as a fragment argument and onCreate takes its picture-details string. Once the
 * activity exists, initData builds an empty adapter, registers a broadcast receiver and only then
 * asks SysPicService for the pictures under the tag "IMG_RECEIVER_FLAG_DETAIL". The receiver
 * appends each matching reply to the shared list and hands that list to the adapter. A scroll
 * listener records in the static isLast whether the last row was visible when scrolling last
 * changed state, and onDestroy unregisters the receiver and drops the references.
 */
package com.lorneno.qipai.fragment.fixedPrice.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.IntroductionAdapter;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myService.SysPicService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.LogUtil;

import java.util.ArrayList;

/**
 * 详情图
 */
public class IntroductionFragment extends BaseFragment {
    /**
     * Bound by ButterKnife in onCreateView, so it is null before that, and null again after
     * onDestroy.
     */
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * Set only from the arguments in onCreate, and may be null if the argument was missing.
     */
    private PaiPinInfo paiPinInfo;
    private IntroductionAdapter adapter;
    private SysPicService sysPicService;
    /**
     * Saved in onAttach and used in initData for the layout manager, the service and the receiver.
     */
    private Context context;
    private Activity mActivity;
    private BroadcastReceiver imageRecordReceiver;
    /**
     * Filled only by the receiver, which passes this same list to the adapter after each append.
     */
    private ArrayList<SysPicInfo> list = new ArrayList<>();
    /**
     * The picture-details key sent to SysPicService; when it is null or empty, no request is made
     * and the list stays empty.
     */
    private String remark1;
    //Boolean变量，用来记录是否滑动到了最底部。
    public static boolean isLast;

    /**
     * Runs on every scroll state change, such as start, fling or stop, and not on each scrolled
     * pixel.
     */
    private RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast holds because initData installs a LinearLayoutManager before adding this
            // listener.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //获取到RecyclerView中所有的条目数量
            int ItemCount = manager.getItemCount();
            //获取到最后一个可见条目的位置
            int LastVisibleItem = manager.findLastVisibleItemPosition();
            //这个应该是每次调用onScrollStateChanged这个方法都会执行一次。
            if (LastVisibleItem == ItemCount - 1) {
                //如果最后一个可见条目就是条目索引数量 - 1
                isLast = true;
            } else {
                //如果最后一个可见条目中没有包含刚才还剩一个才是结尾的索引，则表示未到达底部
                isLast = false;
            }
            // Worked cases: with 5 rows and position 4 visible last, 4 == 5 - 1 gives true. With
            // no rows, findLastVisibleItemPosition returns NO_POSITION (-1), which also equals 0 -
            // 1, so an empty list counts as at the bottom.
            LogUtil.d(myTag,"是否可滚动："+isLast);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * The item is stored under "BUNDLE_OBJECT", which is the key onCreate reads back. Building the
     * fragment any other way leaves getArguments() null in onCreate.
     */
    public static final IntroductionFragment newInstance(PaiPinInfo paiPinInfo) {

        IntroductionFragment introductionFragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_OBJECT", paiPinInfo);
        introductionFragment.setArguments(bundle);

        return introductionFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paiPinInfo = getArguments().getParcelable("BUNDLE_OBJECT");

        // Guards against a missing parcelable, in which case remark1 stays null and no pictures
        // are requested.
        if (paiPinInfo != null) {
            remark1 = paiPinInfo.getPicDetails();
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.introduction_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs recyclerView, so it runs here, after onCreateView has bound the views.
        initData();
    }

    private void initData(){
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        list.clear();
        adapter = new IntroductionAdapter(mActivity, paiPinInfo, list);
        recyclerView.setAdapter(adapter);
        //设置滚动监听
        recyclerView.addOnScrollListener(listener);
        sysPicService = SysPicService.getInstance(context);
        // The receiver is registered before the request is sent, so a reply already has a receiver
        // waiting.
        initReceiver();
        if (!TextUtils.isEmpty(remark1)) {
            // The flag string comes back in the reply's "BUNDLE_OBJECT" extra, and the receiver
            // matches on it.
            sysPicService.getSysPic(remark1, "IMG_RECEIVER_FLAG_DETAIL",0);
        }
    }

    private void initReceiver() {
        // Drops any earlier receiver so repeated calls do not leave two receivers appending the
        // same pictures.
        if (imageRecordReceiver != null) {
            context.unregisterReceiver(imageRecordReceiver);
        }
        imageRecordReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle3 = intent.getExtras();
                String code = myBundle3.getString("BUNDLE_EXCEPTION_FLAG");

                // Only code "1001" reads the payload; every other code, including a missing one,
                // is just logged.
                if (code != null && code.equals("1001")) {
                    String flag = myBundle3.getString("BUNDLE_OBJECT");

                    // Ignores "BROADCAST_SYSPIC" replies that carry a different flag, which were
                    // meant for other requesters.
                    if (flag != null && flag.equals("IMG_RECEIVER_FLAG_DETAIL")) {
                        ArrayList<SysPicInfo> mlist = myBundle3.getParcelableArrayList("BUNDLE_SYSPIC_INFO2");
                        if (mlist != null && !mlist.isEmpty()) {
                            // Appends rather than replaces, so a second matching reply adds its
                            // pictures after the first.
                            list.addAll(mlist);
                            adapter.setPicInfoList(list);
                        } else {
                            LogUtil.d(myTag, "拍品图片详情图为null or 空");
                        }
                    }

                } else  {
                    LogUtil.d(myTag, "code:" + code);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(context, imageRecordReceiver, new IntentFilter("BROADCAST_SYSPIC"));
    }

    /**
     * Exposed for the owning screen; returns null before the view is bound or after onDestroy.
     */
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    //释放内存
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(imageRecordReceiver != null){
            context.unregisterReceiver(imageRecordReceiver);
            imageRecordReceiver = null;
        }

        if(recyclerView != null){
            recyclerView = null;
        }

        if(adapter != null){
            // Lets the adapter release its own resources before the reference is dropped.
            adapter.memoryRecovery();
            adapter = null;
        }

        if(paiPinInfo != null){
            paiPinInfo = null;
        }

        if(list != null){
            list.clear();
            list = null;
        }

        if(sysPicService != null){
            sysPicService = null;
        }


        if(context != null){
            context = null;
        }

    }

}
