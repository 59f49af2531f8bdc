// Stand-in for com.lzy.widget.vertical.VerticalRecyclerView (not served): a RecyclerView that tells whether
// it is at its top.
package com.lzy.widget.vertical;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** True when the list is scrolled to its top. */
    public boolean isTop() {
        return !canScrollVertically(-1);
    }
}
