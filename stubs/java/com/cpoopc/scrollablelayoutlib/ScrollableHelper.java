// Stand-in for com.cpoopc.scrollablelayoutlib.ScrollableHelper (not served): the inner scrollable view of a
// ScrollableLayout and whether it is at its top or bottom.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {
    private ScrollableContainer mCurrentScrollableContainer;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    boolean isTop() {
        View v = view();
        return v == null || !v.canScrollVertically(-1);
    }

    boolean isBottom() {
        View v = view();
        return v == null || !v.canScrollVertically(1);
    }

    private View view() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }
}
