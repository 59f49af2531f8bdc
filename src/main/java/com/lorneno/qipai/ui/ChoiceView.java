package com.lorneno.qipai.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.lorneno.qipai.tools.common.DensityUtil;

/**
 * 单选列表的一行：文字加单选标记，随ListView的选中状态变化
 */
public class ChoiceView extends FrameLayout implements Checkable {

    private CheckedTextView mTextView;

    public ChoiceView(Context context) {
        super(context);
        mTextView = new CheckedTextView(context);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(context, 16);
        mTextView.setPadding(padding, 0, padding, 0);
        mTextView.setCheckMarkDrawable(android.R.drawable.btn_radio);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48)));
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    @Override
    public void setChecked(boolean checked) {
        mTextView.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mTextView.isChecked();
    }

    @Override
    public void toggle() {
        mTextView.toggle();
    }
}
