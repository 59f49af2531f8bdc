// Stand-in for ultra-ptr's load-more fork in.srain.cube.views.ptr.PtrFrameLayout (not served): a layout around
// one content view that is pulled down to refresh (header above) or up to load more (footer below).
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {
    /** UI states passed to onPullStateChanged. */
    protected static final int STATE_PULL = 1, STATE_RELEASE = 2, STATE_LOADING = 3;

    private View mHeader, mFooter, mContent;
    private PtrHandler mHandler;
    private boolean mDisableWhenHorizontalMove;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;

    private final int mTouchSlop;
    private int mOffset;            // > 0: pulled down (header shown), < 0: pulled up (footer shown)
    private int mPull;              // 0 none, 1 down, -1 up
    private boolean mLoading;
    private boolean mHorizontal;
    private float mDownX, mDownY, mLastY;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        mHeader = header;
        addView(header);
    }

    protected void setFooterView(View footer) {
        mFooter = footer;
        addView(footer);
    }

    /** Header (pull down) or footer (pull up) UI hook. */
    protected void onPullStateChanged(View headerOrFooter, boolean up, int state) {
    }

    public void setPtrHandler(PtrHandler handler) {
        mHandler = handler;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    /** Ends a refresh or a load-more and closes the header/footer. */
    public void refreshComplete() {
        mLoading = false;
        if (mPull == 0 || mOffset == 0) {
            mPull = 0;
            return;
        }
        animateTo(0, mDurationToCloseHeader);
    }

    private View content() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c != mHeader && c != mFooter) {
                    mContent = c;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            if (c == mHeader || c == mFooter) {
                measureChild(c, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                c.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                                MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop() + mOffset, bottom = b - t - getPaddingBottom() + mOffset;
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        }
    }

    private void moveTo(int offset) {
        int d = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(d);
        }
        invalidate();
        if (mPull != 0 && !mLoading) {
            View v = mPull > 0 ? mHeader : mFooter;
            onPullStateChanged(v, mPull < 0, Math.abs(mOffset) >= threshold() ? STATE_RELEASE : STATE_PULL);
        }
    }

    private int threshold() {
        View v = mPull > 0 ? mHeader : mFooter;
        return v == null ? Integer.MAX_VALUE : Math.max(1, (int) (v.getMeasuredHeight() * mRatioOfHeaderHeightToRefresh));
    }

    private void animateTo(final int to, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
                if (to == 0 && mOffset == 0 && !mLoading) {
                    mPull = 0;
                }
            }
        });
        mAnimator.start();
    }

    /** Starts the refresh or load-more once, on the UI thread. */
    private void begin() {
        mLoading = true;
        View v = mPull > 0 ? mHeader : mFooter;
        onPullStateChanged(v, mPull < 0, STATE_LOADING);
        if (mKeepHeaderWhenRefresh && v != null) {
            animateTo(mPull * v.getMeasuredHeight(), mDurationToClose);
        } else {
            animateTo(0, mDurationToClose);
        }
        if (mPull > 0) {
            mHandler.onRefreshBegin(this);
        } else {
            ((PtrHandler2) mHandler).onLoadMoreBegin(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mHandler == null || content() == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mHorizontal = false;
                // keep receiving the gesture even when no child takes it
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (mDisableWhenHorizontalMove && !mHorizontal && mOffset == 0) {
                    float ax = Math.abs(e.getX() - mDownX), ay = Math.abs(e.getY() - mDownY);
                    mHorizontal = ax > mTouchSlop && ax > ay;
                }
                if (mHorizontal || mLoading) {
                    return super.dispatchTouchEvent(e);
                }
                if (mOffset == 0) {
                    if (dy > 0 && mHandler.checkCanDoRefresh(this, mContent, mHeader) && mHeader != null) {
                        mPull = 1;
                    } else if (dy < 0 && mHandler instanceof PtrHandler2 && mFooter != null
                            && ((PtrHandler2) mHandler).checkCanDoLoadMore(this, mContent, mFooter)) {
                        mPull = -1;
                    } else {
                        mPull = 0;
                        return super.dispatchTouchEvent(e);
                    }
                    cancelChildren(e);
                }
                int offset = mOffset + (int) (dy / mResistance);
                moveTo(mPull > 0 ? Math.max(0, offset) : Math.min(0, offset));
                if (mPullToRefresh && Math.abs(mOffset) >= threshold()) {
                    begin();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOffset == 0 || mLoading) {
                    return super.dispatchTouchEvent(e);
                }
                if (Math.abs(mOffset) >= threshold()) {
                    begin();
                } else {
                    animateTo(0, mDurationToClose);
                }
                return true;
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void cancelChildren(MotionEvent e) {
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }
}
