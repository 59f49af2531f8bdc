package com.lorneno.qipai.adapter.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorneno.qipai.fragment.ScrollAbleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的Fragment页（大师主页的可滚动页）
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ScrollAbleFragment> mFragments;
    private List<String> mTitles;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<ScrollAbleFragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
