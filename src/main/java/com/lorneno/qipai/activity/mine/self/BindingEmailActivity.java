/*
 * Lets the user change the bound email. The screen fills in the email passed by the caller. The
 * confirm button checks the edited text and asks MineInfoService to update it, and a receiver
 * registered for BROADCAST_UPDATE_EMAIL handles the reply. On flag 1001 the receiver hands the new
 * email back as the activity result and closes; 1020 and any other flag only show a toast. The
 * newEmail field links the two halves: onClick stores the text it submits, and the receiver later
 * reads that field, so it holds whatever was last submitted.
 */
package com.lorneno.qipai.activity.mine.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.StringTool;

public class BindingEmailActivity extends BasicActivity implements View.OnClickListener {

    private Intent intent;
    private ImageView iv_back;
    private EditText et_bind_email;
    private Button btn_ok;
    private BroadcastReceiver updateEmailReceiver;
    /**
     * Holds the last text submitted from onClick. The receiver reads it when it builds the result;
     * it does not re-read the edit field.
     */
    private String newEmail;
    /**
     * The email given by the caller, or null if the extra is absent; it is compared with the
     * edited text so an unchanged email is not submitted.
     */
    private String oldEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_email);
        intent = getIntent();
        // initView must run first because initData writes into et_bind_email.
        initView();
        initData();
    }

    private void initData() {
        oldEmail = intent.getStringExtra("OLD_BIND_EMAIL");
        // Only a non-empty old email is shown; null or an empty string leaves the field as the
        // layout defines it.
        if (oldEmail != null && !oldEmail.equals("")) {
            et_bind_email.setText(oldEmail);
            setEditTextCursorEnd(et_bind_email);
        }

        updateEmailReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getExtras() is used directly, so each broadcast is expected to carry a bundle; a
                // missing flag string falls through to the generic failure toast.
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // 说明修改成功
                    Intent myIntent = new Intent();
                    myIntent.putExtra("NEW_BIND_EMAIL", newEmail);
                    BindingEmailActivity.this.setResult(RESULT_OK, myIntent);
                    BindingEmailActivity.this.finish();
                } else if (code != null && code.equals("1020")) {
                    showShortToast("这个邮箱账号已经绑定");
                } else {
                    showShortToast("修改绑定邮箱失败");
                }
            }
        };
        // Registered once per creation and removed in onDestroy, so replies that arrive after the
        // screen is destroyed are not handled here.
        MyAndroidUtils.registerAppReceiver(this, updateEmailReceiver, new IntentFilter("BROADCAST_UPDATE_EMAIL"));
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_bind_email = (EditText) findViewById(R.id.et_bind_email);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.btn_ok:
                // The user id comes from the stored login and is sent as a string.
                int userId = SharedPreferencesLogin.getInstance(this).getId();
                newEmail = et_bind_email.getText().toString();
                if (newEmail != null && !newEmail.equals("")) {
                    // String.equals with a null oldEmail is false, so when there was no previous
                    // email, any non-empty input goes on to the format check.
                    if (newEmail.equals(oldEmail)) {
                        // 说明邮箱没有发生变化
                        showShortToast("邮箱没有变化");
                    } else {
                        if (StringTool.isEmail(newEmail)) {
                            // No result is set here; the activity finishes only once the receiver
                            // sees flag 1001.
                            MineInfoService.getInstance(this).UpdateEmail(String.valueOf(userId), newEmail);
                        } else {
                            showShortToast("请输入正确格式的邮箱");
                        }
                    }

                } else {
                    showShortToast("邮箱不能为空");
                }


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(updateEmailReceiver);
        if (btn_ok != null) {
            btn_ok.setOnClickListener(null);
            btn_ok = null;
        }
    }
}
