package com.lorneno.qipai.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 详情页（布局中 app:layout_behavior）的滚动状态：
 * isPull 内容已在顶部，可以下拉刷新；isPush 内容已到底部，可以上拉加载
 */
public class PageBehavior extends CoordinatorLayout.Behavior<View> {

    public static boolean isPull = true;
    public static boolean isPush = false;

    public PageBehavior() {
    }

    public PageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        isPull = !target.canScrollVertically(-1);
        isPush = !target.canScrollVertically(1);
    }
}
