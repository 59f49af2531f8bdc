/*
 * Keeps the toolbar, its title TextView and an ImageView passed in by the caller, and sets the
 * title text and colour through one object.
 */
package com.lorneno.qipai.activity.common;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

public class ToolbarHelper {

    private Toolbar mToolbar;

    private TextView mTextView;

    private ImageView imageView;

    public ToolbarHelper(Toolbar toolbar, TextView tv, ImageView im) {

        mToolbar = toolbar;
        mTextView = tv;
        imageView = im;

    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ImageView getImageView(){return imageView;}

    public TextView getmTextView() { return mTextView; }

    public void setTitle(String str) {
        mTextView.setText(str);
    }

    /**
     * Takes a packed colour value, as TextView.setTextColor expects, not a colour resource id.
     */
    public void setTitleColor(int color) {
        mTextView.setTextColor(color);
    }

}
