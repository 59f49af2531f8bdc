package com.lorneno.qipai.photoSelect;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brisanor.bgaphotopicker.photoView.PhotoViewAttacher;
import com.lorneno.qipai.tools.common.ImageUtil;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览的页面：每页一张本地图片，点击交给OnViewTapListener
 */
public class ImagePreviewAdapter extends PagerAdapter {
    private final Activity mActivity;
    private final PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private final ArrayList<String> mImagePaths;

    public ImagePreviewAdapter(Activity activity, PhotoViewAttacher.OnViewTapListener onViewTapListener,
                               ArrayList<String> imagePaths) {
        mActivity = activity;
        mOnViewTapListener = onViewTapListener;
        mImagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return mImagePaths == null ? 0 : mImagePaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView imageView = new PhotoView(mActivity);
        imageView.setImageBitmap(ImageUtil.getSmallBitmap(mImagePaths.get(position)));
        imageView.setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mOnViewTapListener.onViewTap(view, x, y);
            }

            @Override
            public void onOutsidePhotoTap() {
                mOnViewTapListener.onViewTap(imageView, 0, 0);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 删除图片后notifyDataSetChanged要重建页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
