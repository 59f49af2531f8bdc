/*
 * Shows an open button on the last guide page once guide data has finished loading; tapping it
 * closes IndexActivity and brings MainActivity forward. The button can become visible in two ways:
 * onResume checks IndexActivity.guideDataLoaded for loads that finished earlier, and a receiver
 * for BROADCAST_LOADED_OVER covers loads that finish while the page is showing. The root view is
 * reused across onCreateView calls, and initData registers a fresh receiver each time.
 */
package com.lorneno.qipai.fragment.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.IndexActivity;
import com.lorneno.qipai.activity.MainActivity;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AppManager;
import com.lorneno.qipai.tools.common.LogUtil;

public class IndexFragment3 extends BaseFragment {

    private View rootView;
    private Context mContext;
    private ImageView iv_open;
    private BroadcastReceiver loadedOverReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        // The inflated view is kept and returned again on later calls instead of being inflated
        // anew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index_3, container, false);

        }else {
            LogUtil.myD("fragment视图已加载");
        }
        // iv_open must be found before initData, which sets its click listener and whose receiver
        // shows it.
        inintView(rootView);
        initData();
        return rootView;
    }

    private void initData() {

        // Drops the previous receiver first, so repeated onCreateView calls do not stack
        // registrations.
        if (loadedOverReceiver != null) {
            mContext.unregisterReceiver(loadedOverReceiver);
        }
        loadedOverReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.myD("接收到数据加载完成的广播通知，显示按钮");
                iv_open.setVisibility(View.VISIBLE);
            }
        };
        MyAndroidUtils.registerAppReceiver(mContext, loadedOverReceiver,new IntentFilter("BROADCAST_LOADED_OVER"));
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IndexActivity is finished through AppManager before MainActivity starts, so the
                // guide does not stay on the back stack.
                AppManager.getAppManager().finishActivity(IndexActivity.class);
                Intent mainIntent = new Intent();
                mainIntent.setClass(mContext, MainActivity.class);
                // NEW_TASK is needed because the start uses the application context, not an
                // activity. REORDER_TO_FRONT brings an existing MainActivity forward rather than
                // creating another one.
                mainIntent.setFlags(Intent. FLAG_ACTIVITY_REORDER_TO_FRONT  |   Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(mainIntent);
            }
        });
    }

    private void inintView(View view) {
        iv_open= (ImageView) view.findViewById(R.id.iv_open);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Covers loading that finished before this fragment's receiver was registered, when the
        // broadcast would have been missed.
        if (IndexActivity.guideDataLoaded){
            iv_open.setVisibility(View.VISIBLE);
        }else {
            LogUtil.myD("进入fragment,但是数据还没有加载完成。");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initData on the same application context.
        mContext.unregisterReceiver(loadedOverReceiver);
        if (rootView != null) {
            rootView = null;
        }
    }
}
