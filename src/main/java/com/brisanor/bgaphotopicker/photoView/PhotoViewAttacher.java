package com.brisanor.bgaphotopicker.photoView;

import android.view.View;

/**
 * PhotoView的点击回调（本拷贝只用到OnViewTapListener）
 */
public class PhotoViewAttacher {

    /**
     * 点击图片所在视图的回调
     */
    public interface OnViewTapListener {

        /**
         * @param view 被点击的视图
         * @param x    点击位置的x坐标
         * @param y    点击位置的y坐标
         */
        void onViewTap(View view, float x, float y);
    }
}
