// Stand-in for com.lzy.widget.VerticalSlide (not served): two full-height pages; dragging up at the end of
// the first page slides to the second, dragging down at the top of the second slides back.
package com.lzy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class VerticalSlide extends ViewGroup {
    private final int mTouchSlop;
    private int mPage;
    private float mDownY, mLastY;
    private boolean mDragging;

    public VerticalSlide(Context context) {
        this(context, null);
    }

    public VerticalSlide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSlide(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** True when the second page is shown and its content is scrolled to its end. */
    public boolean canPullUp() {
        return mPage == 1 && getChildCount() > 1 && !canScroll(getChildAt(1), 1);
    }

    /** Whether v or a shown view inside it can scroll in that direction (1 down, -1 up). */
    static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == VISIBLE && c.getGlobalVisibleRect(new Rect()) && canScroll(c, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        }
        scrollTo(0, mPage * (b - t));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (getChildCount() < 2) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(e);
        }
        return mDragging;
    }

    /** Starts a drag once a vertical move passes the slop at the end of the shown page. */
    private void startDrag(MotionEvent e) {
        float dy = e.getY() - mDownY;
        if (!mDragging && Math.abs(dy) > mTouchSlop) {
            mDragging = mPage == 0 ? dy < 0 && !canScroll(getChildAt(0), 1)
                    : dy > 0 && !canScroll(getChildAt(1), -1);
            mLastY = e.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getChildCount() < 2) {
            return false;
        }
        int h = getHeight();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // reached when no child took the touch: onInterceptTouchEvent saw only the down
                startDrag(e);
                if (mDragging) {
                    int y = getScrollY() - (int) (e.getY() - mLastY);
                    scrollTo(0, Math.max(0, Math.min(h, y)));
                    mLastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // a quarter of a page is enough to switch
                    int moved = Math.abs(getScrollY() - mPage * h);
                    if (moved > h / 4) {
                        mPage = 1 - mPage;
                    }
                    ValueAnimator a = ValueAnimator.ofInt(getScrollY(), mPage * h);
                    a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            scrollTo(0, (Integer) animation.getAnimatedValue());
                        }
                    });
                    a.start();
                    mDragging = false;
                }
                return true;
            default:
                return true;
        }
    }
}
