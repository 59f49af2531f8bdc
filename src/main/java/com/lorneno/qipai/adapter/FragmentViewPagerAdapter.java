package com.lorneno.qipai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 固定几页Fragment的ViewPager适配器：Fragment只添加一次，翻页时只移出移入它们的View
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;
    private OnExtraPageChangeListener mExtraListener;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
                                    ArrayList<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mFragments = fragments;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        mExtraListener = listener;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (!fragment.isAdded()) {
            mFragmentManager.beginTransaction()
                    .add(fragment, fragment.getClass().getSimpleName() + position)
                    .commitNowAllowingStateLoss();
        }
        View view = fragment.getView();
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mExtraListener != null) {
            mExtraListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** 页面切换的额外回调 */
    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }
}
