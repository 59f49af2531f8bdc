package com.lorneno.qipai.ui.BannerView;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorneno.qipai.tools.Glide.GlideUtils;

/**
 * 轮播图（点击无跳转）：setADInfo(图片地址, 是否自动播放, 间隔毫秒)
 */
public class BannerViewNoLink extends FrameLayout {

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler();
    private String[] mImageUrls = new String[0];
    private int mInterval;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mImageUrls.length > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUrls.length, true);
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public BannerViewNoLink(Context context) {
        this(context, null);
    }

    public BannerViewNoLink(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setADInfo(String[] imageUrls, boolean autoPlay, int interval) {
        stopPlay();
        mImageUrls = imageUrls == null ? new String[0] : imageUrls;
        mInterval = interval;
        mViewPager.setAdapter(new BannerAdapter());
        if (autoPlay) {
            mHandler.postDelayed(mPlayTask, mInterval);
        }
    }

    public void stopPlay() {
        mHandler.removeCallbacks(mPlayTask);
    }

    /** 点击第position张图，子类处理跳转 */
    protected void onImageClick(int position) {
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadStringRes(imageView, mImageUrls[position]);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
