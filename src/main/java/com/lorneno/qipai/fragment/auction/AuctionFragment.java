package com.lorneno.qipai.fragment.auction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.SearchActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 拍卖页：顶部切换今日拍卖(TodayFragment)与明日预展(TomorrowFragment)
 */
public class AuctionFragment extends BaseFragment {
    private Activity mContext;
    private RadioGroup rg_auction;
    private TodayFragment todayFragment;
    private TomorrowFragment tomorrowFragment;
    private BroadcastReceiver gotoAuctionReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction, container, false);
        rg_auction = (RadioGroup) view.findViewById(R.id.rg_auction);
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        rg_auction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showChild(checkedId == R.id.rb_auction_tomorrow);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        todayFragment = (TodayFragment) fm.findFragmentByTag("今日拍卖");
        tomorrowFragment = (TomorrowFragment) fm.findFragmentByTag("明日预展");
        if (todayFragment == null && tomorrowFragment == null)
            showChild(false);
        // 外部链接、广告：typeId 2今日拍卖，3明日预展
        gotoAuctionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("3".equals(intent.getStringExtra(Constants.TYPE_ID))) {
                    rg_auction.check(R.id.rb_auction_tomorrow);
                    mContext.sendBroadcast(new Intent("BROADCAST_OUT_LINK_GOTO_TOMORROW"));
                } else {
                    rg_auction.check(R.id.rb_auction_today);
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(mContext, gotoAuctionReceiver, new IntentFilter("BROADCAST_OUT_LINK_GOTO_AUCTION"));
    }

    /**
     * 显示今日拍卖或明日预展
     */
    private void showChild(boolean tomorrow) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (todayFragment != null)
            ft.hide(todayFragment);
        if (tomorrowFragment != null)
            ft.hide(tomorrowFragment);
        if (tomorrow) {
            if (tomorrowFragment == null) {
                tomorrowFragment = new TomorrowFragment();
                ft.add(R.id.fl_auction_container, tomorrowFragment, "明日预展");
            } else {
                ft.show(tomorrowFragment);
            }
        } else {
            if (todayFragment == null) {
                todayFragment = new TodayFragment();
                ft.add(R.id.fl_auction_container, todayFragment, "今日拍卖");
            } else {
                ft.show(todayFragment);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gotoAuctionReceiver != null) {
            mContext.unregisterReceiver(gotoAuctionReceiver);
            gotoAuctionReceiver = null;
        }
    }
}
