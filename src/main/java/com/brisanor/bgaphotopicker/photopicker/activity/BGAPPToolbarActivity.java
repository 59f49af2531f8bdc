package com.brisanor.bgaphotopicker.photopicker.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lorneno.qipai.R;

/**
 * 图片选择器界面的基类：布局里的Toolbar（id为mToolbar）作为标题栏，
 * 子类依次在initView、setListener、processLogic里初始化
 */
public abstract class BGAPPToolbarActivity extends AppCompatActivity implements View.OnClickListener {
    protected String TAG;
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    /**
     * 内容与标题栏叠放（标题栏在布局里盖在内容上面，可以整条移走）
     */
    public void setNoLinearContentView(int layoutResID) {
        setContentView(layoutResID);
        mToolbar = getViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 查找View
     */
    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return (VT) findViewById(id);
    }

    /**
     * 初始化View控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 给View控件添加事件监听器
     */
    protected abstract void setListener();

    /**
     * 处理业务逻辑
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    public void onClick(View v) {
    }
}
