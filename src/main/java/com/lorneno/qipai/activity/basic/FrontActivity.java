/*
 * Invisible screen that finishes as soon as it is created. Starting it brings the app's task to
 * the foreground without showing anything; finishing and a back-key release both play the closing
 * scene animation.
 */
package com.lorneno.qipai.activity.basic;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lorneno.qipai.R;

/**
 * 用于把应用切到前台的界面，创建后立即关闭
 */

public class FrontActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_debug);
        finish();// 不显示
    }

    /**
     * @param keyCode 按键值
     * @param event   事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && Integer.valueOf(Build.VERSION.SDK_INT) >= 5) {
            overridePendingTransition(R.anim.h_scenecloseenter,
                    R.anim.h_scenecloseexit);
        }
        return super.onKeyUp(keyCode, event);

    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect only when called right after finish, so the
        // animation is set after super.finish.
        super.finish();
        Integer i2 = Integer.valueOf(Build.VERSION.SDK_INT);
        if (i2 >= 5) {
            overridePendingTransition(R.anim.h_scenecloseenter,
                    R.anim.h_scenecloseexit);
        }
    }
}
