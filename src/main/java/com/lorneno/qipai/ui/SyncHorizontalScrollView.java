package com.lorneno.qipai.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

/**
 * 导航栏的横向滚动条，与所在的导航栏和Activity关联
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private RelativeLayout mNavLayout;
    private FragmentActivity mActivity;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(RelativeLayout navLayout, FragmentActivity activity) {
        mNavLayout = navLayout;
        mActivity = activity;
    }
}
