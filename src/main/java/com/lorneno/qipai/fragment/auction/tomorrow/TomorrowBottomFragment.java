/*
 * Lays out the bottom of an auction item's detail page as three fixed tabs (pictures, notice and
 * comments), each a child fragment in a ViewPager. initData reads the item from the arguments,
 * gives its video URL to the picture fragment, and gives its id plus this fragment, as count
 * callback, to the comment fragment. It then wires the pager to the tab bar. The picture fragment
 * exists from construction, so setPicInfoList can forward pictures to it, though they arrive only
 * once that child has built its adapter. Nothing is shown when the arguments carry no item.
 */
package com.lorneno.qipai.fragment.auction.tomorrow;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.adapter.common.MyFragmentPagerAdapter2;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SysPicInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.fragment.TaobaoFragment;
import com.lorneno.qipai.myInterface.CommentCountCallback;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍品详情底部：图片、须知、评论
 */
public class TomorrowBottomFragment extends TaobaoFragment implements CommentCountCallback {
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    private PaiPinInfo paiPinInfo;
    /**
     * Created with this instance, unlike the other two tabs, so setPicInfoList and initData can
     * both reach it.
     */
    private DetailImageFragment fragment1 = new DetailImageFragment();
    private String videoUrl;

    public void setPicInfoList(ArrayList<SysPicInfo> picInfoList) {
        if (fragment1 != null) {
            fragment1.setPicInfoList(picInfoList);
        } else {
            LogUtil.myD(myTag + "fragment1 is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tomorrow_bottom, container, false);
        ButterKnife.bind(this, view);

        initData();
        return view;
    }

    private void initData() {
        //接收拍品
        paiPinInfo = (PaiPinInfo) getArguments().getParcelable("BUNDLE_PAIPIN_CONTENT");
        if (paiPinInfo != null) {
            //视频交给图片详情页面
            videoUrl = paiPinInfo.getVideo();
            if (TextUtils.isEmpty(videoUrl)) {
                LogUtil.myD(myTag + "videoUrl　is　null");
            } else {
                // Must run before the pager creates the child's view, because DetailImageFragment
                // reads its video URL only in onCreateView.
                fragment1.setVideoUrl(videoUrl);
                LogUtil.myD(myTag + "videoUrl=" + videoUrl);
            }

            //设置适配器
            ArrayList<BaseFragment> fragmentList = new ArrayList<>();
            DetailNoteFragment fragment2 = new DetailNoteFragment();
            DetailCommentFragment fragment3 = new DetailCommentFragment();
            // Set before the child is added, so its first comment request uses this item's id.
            fragment3.setPaiPinId(paiPinInfo.getId());
            fragment3.setCommentCountCallback(this);
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            fragmentList.add(fragment3);

            List<String> titleList = new ArrayList<>();
            titleList.add(getResources().getString(R.string.paipin_property));
            titleList.add(getResources().getString(R.string.paipin_note));
            titleList.add(getResources().getString(R.string.paipin_comment));

            // With three titles this keeps 2 pages on each side, so all three child views are
            // built at once. The comment fragment therefore loads and reports its count without
            // being visited.
            mViewPager.setOffscreenPageLimit(titleList.size() - 1);

            // The child fragment manager ties the three tabs' lifecycles to this fragment.
            MyFragmentPagerAdapter2 pagerAdapter = new MyFragmentPagerAdapter2(getChildFragmentManager(), fragmentList, titleList);
            mViewPager.setAdapter(pagerAdapter);
            // The tabs are built from the pager adapter's page titles, so their order matches
            // fragmentList.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED); //设置Tab模式
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mViewPager.setCurrentItem(0);
        } else {
            LogUtil.myD(myTag + "paipinInfo　is　null");
        }
    }

    @Override
    public void goTop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MemoryRecoveryUtil.setObjectNull(mTabLayout);
        MemoryRecoveryUtil.setObjectNull(mViewPager);
        MemoryRecoveryUtil.setObjectNull(paiPinInfo);
        MemoryRecoveryUtil.setObjectNull(videoUrl);
        MemoryRecoveryUtil.setObjectNull(fragment1);
    }
    @Override
    public void getTotalCommentCount(int totalCount) {
        // Called from the comment fragment's receiver. Tab 2 is the comments tab because of the
        // order the fragments were added; a total of 12 gives "最近评论（12）".
        mTabLayout.getTabAt(2).setText("最近评论（" + totalCount + "）");
    }
}
