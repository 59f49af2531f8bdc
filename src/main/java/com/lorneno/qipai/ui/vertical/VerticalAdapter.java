package com.lorneno.qipai.ui.vertical;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * VerticalViewPager的图片页：每个ImageView的tag是它的图片资源id
 */
public class VerticalAdapter extends PagerAdapter {

    private List<ImageView> mImageViews;

    public VerticalAdapter(List<ImageView> imageViews, Context context) {
        mImageViews = imageViews;
    }

    @Override
    public int getCount() {
        return mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImageViews.get(position);
        imageView.setImageResource((Integer) imageView.getTag());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
