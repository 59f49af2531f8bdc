package com.lorneno.qipai.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorneno.qipai.adapter.find.FindMasterGalleryAdapter;

/**
 * 画廊：左右留边、露出两侧页面的ViewPager，翻到最后一页时加载更多
 */
public class MyGallery extends FrameLayout {

    private final ViewPager mViewPager;

    public MyGallery(Context context) {
        this(context, null);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        mViewPager = new ViewPager(context);
        mViewPager.setClipToPadding(false);
        mViewPager.setClipChildren(false);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(FindMasterGalleryAdapter<?> adapter) {
        mViewPager.setAdapter(adapter);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    public void setGalleryPaddingLeft(int padding) {
        mViewPager.setPadding(padding, mViewPager.getPaddingTop(), mViewPager.getPaddingRight(), mViewPager.getPaddingBottom());
    }

    public void setGalleryPaddingRight(int padding) {
        mViewPager.setPadding(mViewPager.getPaddingLeft(), mViewPager.getPaddingTop(), padding, mViewPager.getPaddingBottom());
    }

    public void setGalleryPaddingTop(int padding) {
        mViewPager.setPadding(mViewPager.getPaddingLeft(), padding, mViewPager.getPaddingRight(), mViewPager.getPaddingBottom());
    }

    /** 翻到最后一页时回调onLoadMore */
    public void addOnPageChangeListener(final MyGalleryCallBack callBack) {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerAdapter adapter = mViewPager.getAdapter();
                if (adapter != null && position == adapter.getCount() - 1) {
                    callBack.onLoadMore();
                }
            }
        });
    }

    public interface MyGalleryCallBack {
        void onLoadMore();
    }
}
