package com.lorneno.qipai.activity.basic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AppManager;

/**
 * 所有页面的基类：日志标签、提示、Activity栈管理
 */
public class BasicActivity extends AppCompatActivity {

    /** 日志标签，也用作本页广播的action */
    protected final String myTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加入Activity栈
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // 移出Activity栈
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void showShortToast(String text) {
        MyAndroidUtils.showShortToast(this, text);
    }

    public void showLongToast(String text) {
        MyAndroidUtils.showLongToast(this, text);
    }

    /** 服务调用失败的提示，code为返回码 */
    public void errorToast(String msg, String code) {
        MyAndroidUtils.errorToast(this, msg, code);
    }

    /** 返回码提示 */
    public void returnCodePrompt(String code, Bundle bundle) {
        MyAndroidUtils.returnCodePrompt(this, code, bundle);
    }

    /** 光标移到文字末尾 */
    public static void setEditTextCursorEnd(EditText editText) {
        MyAndroidUtils.setEditTextCursorEnd(editText);
    }
}
