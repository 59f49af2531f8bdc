package com.lorneno.qipai.myInterface;

import android.support.v7.widget.RecyclerView;

/**
 * 列表向下滚动超过阈值时 onHide，向上滚动超过阈值时 onShow（用于隐藏/显示底部操作栏）
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private final int hideThreshold;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public HidingScrollListener(int hideThreshold) {
        this.hideThreshold = hideThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (scrolledDistance > hideThreshold && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -hideThreshold && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
