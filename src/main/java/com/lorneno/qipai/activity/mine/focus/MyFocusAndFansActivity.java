/*
 * Shows a two-tab screen, "focus" (FocusFragment) and "fans" (FansFragment), in one fragment
 * container. onCreate picks the first tab from the intent extra "BUNDLE_OBJECT" and falls back to
 * focus for any other value. Clicks on the two title views switch tabs. Each switch runs
 * setCurrentState, then setTitleTextColor, then setTitleTextBG, so the fragment shown and both
 * titles' styles always follow the same id. Fragments are created lazily, and after recreation
 * they are found again by tag, so the existing instances are reused instead of new ones being
 * added.
 */
package com.lorneno.qipai.activity.mine.focus;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.fragment.fans.FansFragment;
import com.lorneno.qipai.fragment.fans.FocusFragment;
import com.lorneno.qipai.tools.common.LogUtil;

/**
 * 功能：我的关注和粉丝
 */
public class MyFocusAndFansActivity extends BasicActivity{
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;//标题栏
    @BindView(R.id.tv_focus_title)
    TextView tvFocusTitle;//tab栏-关注
    @BindView(R.id.tv_fans_title)
    TextView tvFansTitle;//tab栏-粉丝
    @BindView(R.id.ll_fragments)
    LinearLayout llFragments;//Fragment容器
    /**
     * Assigned in onCreate before the first setSelectedCurrentFragment call; setCurrentState opens
     * every transaction through it.
     */
    private FragmentManager manager;

    /**
     * Null until that tab is first selected, or until it is restored by tag after recreation.
     * setCurrentState uses null to decide whether to create and add a fragment.
     */
    private FocusFragment todayFragment;//关注
    private FansFragment tomorrowFragment;//粉丝
    /**
     * Tab ids shared by the intent extra, the click handler and every switch in this class: 0
     * selects focus, 1 selects fans.
     */
    private static final int CURRENT_TODAY = 0;//关注
    private static final int CURRENT_TOMORROW = 1;//粉丝
    /**
     * Each tag is used both when adding a fragment and when looking it up after recreation, so the
     * two uses must stay identical.
     */
    private final String FragmentTag1 = "today";
    private final String FragmentTag2 = "tomorrow";

    /**
     * Selected and normal styles for the two titles; the "left" drawables go on the focus title
     * and the "right" ones on the fans title.
     */
    private static final int TITLE_SELECTED_COLOR = R.color.auction_title_selected_bg;
    private static final int TITLE_SELECTED_TODAY_BG = R.drawable.auction_selected_left_solid_btn;
    private static final int TITLE_SELECTED_TOMORROW_BG = R.drawable.auction_selected_right_solid_btn;
    private static final int TITLE_NORMAL_COLOR = R.color.auction_title_normal_bg;
    private static final int TITLE_NORMAL_TODAY_BG = R.drawable.auction_normal_left_stroke_btn;
    private static final int TITLE_NORMAL_TOMORROW_BG = R.drawable.auction_normal_right_stroke_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus_and_fans);
        ButterKnife.bind(this);
        initToolbar();
        manager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments. Pointing the
        // fields at them lets hideAllFragment hide them and stops setCurrentState from adding
        // second copies on top.
        if (savedInstanceState != null) {//避免在少部分手机中出现重叠Fragment
            todayFragment = (FocusFragment) manager.findFragmentByTag(FragmentTag1);
            tomorrowFragment = (FansFragment) manager.findFragmentByTag(FragmentTag2);
        }

        Bundle bundle = getIntent().getExtras();
        // A missing extra gives -1. For example, -1 or 5 is reset to 0 (focus), while 1 opens fans
        // directly.
        int currentId = bundle.getInt("BUNDLE_OBJECT", -1);//获取当前要显示的Id
        if (currentId != CURRENT_TODAY && currentId != CURRENT_TOMORROW) {
            currentId = CURRENT_TODAY;//默认显示关注
        }
        LogUtil.myW(myTag + "未设置的下标" + currentId);
        setSelectedCurrentFragment(currentId);//设置当前默认显示的Fragment
    }

    /**
     * 获取到Toolbar设置属性
     */
    private void initToolbar() {
        if (mToolbar != null) {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            //点击返回上一页
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                }
            });
        }
    }

    /**
     * Butter Knife routes clicks on both title views here; each click maps its view id to a tab
     * id.
     */
    @OnClick({R.id.tv_focus_title, R.id.tv_fans_title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_focus_title:
                setSelectedCurrentFragment(CURRENT_TODAY);
                break;
            case R.id.tv_fans_title:
                setSelectedCurrentFragment(CURRENT_TOMORROW);
                break;
            default:
                break;
        }
    }

    /**
     * 设置选中位置下的Fragment
     * @param currentId
     */
    private void setSelectedCurrentFragment(int currentId) {
        // All three steps take the same id, so the visible fragment and the highlighted title stay
        // in step.
        setCurrentState(currentId);
        setTitleTextColor(currentId);
        setTitleTextBG(currentId);
    }

    /**
     * 展示选中的Fragment
     */
    private void showFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.show(fragment);
        }
    }

    /**
     * 添加Fragment
     */
    private void addFragment(Fragment fragment, FragmentTransaction transaction, String fragmentTag) {
        // The isAdded check means an instance already in the manager is never added a second time
        // in the same container.
        if (fragment != null && !fragment.isAdded()) {
            transaction.add(R.id.ll_fragments, fragment, fragmentTag);
        }
    }

    /**
     * 隐藏所有的Fragment
     * @param transaction
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        // Hides only fragments that exist and are attached; a tab never opened yet is skipped.
        if (todayFragment != null && todayFragment.isAdded()) {
            transaction.hide(todayFragment);
        }
        if (tomorrowFragment != null && tomorrowFragment.isAdded()) {
            transaction.hide(tomorrowFragment);
        }
    }

    /**
     * 点击查看不同的数据
     * @param currentId
     */
    private void setCurrentState(int currentId) {
        // Hiding, the optional add and the show all go into one transaction, so only the chosen
        // fragment is visible after the single commit.
        FragmentTransaction transaction = manager.beginTransaction();
        //为了防止Fragment重叠,需要隐藏掉所有的Fragment,确保展示正常
        hideAllFragment(transaction);
        switch (currentId) {
            case CURRENT_TODAY:
                // A fragment restored by tag is not null, so it is only shown here, never
                // re-added.
                if (todayFragment == null) {
                    todayFragment = new FocusFragment();//关注
                    addFragment(todayFragment, transaction, FragmentTag1);
                }
                showFragment(todayFragment, transaction);
                break;
            case CURRENT_TOMORROW:
                if (tomorrowFragment == null) {
                    tomorrowFragment = new FansFragment();//粉丝
                    addFragment(tomorrowFragment, transaction, FragmentTag2);
                }
                showFragment(tomorrowFragment, transaction);
                break;
            // An id other than 0 or 1 commits a transaction that leaves both fragments hidden;
            // both callers pass only 0 or 1.
            default:
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state has been
        // saved, but that change may not survive a restore.
        transaction.commitAllowingStateLoss();//提交
    }

    /**
     * 设置标题的字体颜色
     */
    private void setTitleTextColor(int currentId) {
        // Both titles are recolored on every call, so exactly one shows the selected color.
        switch (currentId) {
            case CURRENT_TODAY:
                tvFansTitle.setTextColor(getResources().getColor(TITLE_NORMAL_COLOR));
                tvFocusTitle.setTextColor(getResources().getColor(TITLE_SELECTED_COLOR));
                break;
            case CURRENT_TOMORROW:
                tvFansTitle.setTextColor(getResources().getColor(TITLE_SELECTED_COLOR));
                tvFocusTitle.setTextColor(getResources().getColor(TITLE_NORMAL_COLOR));
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题的背景颜色
     */
    private void setTitleTextBG(int currentId) {
        switch (currentId) {
            case CURRENT_TODAY:
                // setBackground exists only from API 16 (Jelly Bean); older devices take the
                // setBackgroundDrawable branch with the same drawables.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvFansTitle.setBackground(getResources().getDrawable(TITLE_NORMAL_TOMORROW_BG));
                    tvFocusTitle.setBackground(getResources().getDrawable(TITLE_SELECTED_TODAY_BG));
                } else {
                    tvFansTitle.setBackgroundDrawable(getResources().getDrawable(TITLE_NORMAL_TOMORROW_BG));
                    tvFocusTitle.setBackgroundDrawable(getResources().getDrawable(TITLE_SELECTED_TODAY_BG));
                }
                break;
            case CURRENT_TOMORROW:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvFansTitle.setBackground(getResources().getDrawable(TITLE_SELECTED_TOMORROW_BG));
                    tvFocusTitle.setBackground(getResources().getDrawable(TITLE_NORMAL_TODAY_BG));
                } else {
                    tvFansTitle.setBackgroundDrawable(getResources().getDrawable(TITLE_SELECTED_TOMORROW_BG));
                    tvFocusTitle.setBackgroundDrawable(getResources().getDrawable(TITLE_NORMAL_TODAY_BG));
                }
                break;
            default:
                break;
        }
    }
}
