/*
 * Base activity for toolbar screens. onCreate inflates the layout from getContentViewId, binds
 * ButterKnife fields and installs the toolbar as the support action bar. It wires navigation to
 * close the screen with a closing animation, then passes toolbar, title and share icon to
 * initToolbar. The empty initView, initData and initReceiver hooks run next, in that order.
 */
package com.lorneno.qipai.activity.basic;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.common.ToolbarHelper;

public abstract class BasicToolbarActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding has to follow setContentView so ButterKnife finds the inflated views.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        ImageView ivShare = (ImageView)findViewById(R.id.iv_share);
        ivShare.setVisibility(View.GONE);

        // Without an mToolbar view in the layout, initToolbar and all three hooks are skipped.
        if (toolbar != null) {
            // The default title is cleared so only the separate title TextView shows text.
            toolbar.setTitle("");//去掉默认的标题显示
            this.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicToolbarActivity.this.finish();
                    BasicToolbarActivity.this.overridePendingTransition(R.anim.h_scenecloseenter,
                            R.anim.h_scenecloseexit);
                }
            });

            initToolbar(new ToolbarHelper(toolbar, titleTV, ivShare));

            initView();
            initData();
            initReceiver();
        }
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initReceiver() {
    }

    /**
     * 设置获取布局文件
     */
    protected abstract int getContentViewId();

    /**
     * 初始化Toolbar
     */
    protected abstract void initToolbar(ToolbarHelper toolbarHeler);
}
