/*
 * Adds fixed pixel spacing around each RecyclerView item; the constructor takes its arguments in
 * bottom, left, right, top order.
 */
package com.lorneno.qipai.ui.MyRecyclerView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**设置item的四边的间距*/
    private int spaceB,spaceL,spaceR,spaceT;

    public SpaceItemDecoration(int spaceB, int spaceL, int spaceR, int spaceT) {
        this.spaceB = spaceB;
        this.spaceL = spaceL;
        this.spaceR = spaceR;
        this.spaceT = spaceT;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only position 0 gets no top space. In a vertical list with spaceT and spaceB both 10,
        // the first item sits flush at the top while neighbours are 20 apart.
        if(parent.getChildPosition(view) != 0) {
            outRect.top = spaceT;
        }
        outRect.bottom = spaceB;
        outRect.left= spaceL;
        outRect.right = spaceR;
    }
}
