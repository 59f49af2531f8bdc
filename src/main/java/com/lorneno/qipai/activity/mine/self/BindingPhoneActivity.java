/*
 * Edits the bound phone number. The screen fills in the number passed as OLD_BIND_PHONE and
 * registers a receiver for BROADCAST_UPDATE_PHONE. When that broadcast carries flag 1001, the
 * receiver returns newPhone under NEW_BIND_PHONE with RESULT_OK and finishes; any other or missing
 * flag shows a failure toast. The confirm button reads the edit field into newPhone and shows a
 * toast when the text is empty or equal to the old number.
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
import com.lorneno.qipai.tools.business.MyAndroidUtils;

public class BindingPhoneActivity extends BasicActivity implements View.OnClickListener {

    private Intent intent;
    private ImageView iv_back;
    private EditText et_contact_way;
    private Button btn_ok;
    private BroadcastReceiver updatePhoneReceiver;
    /**
     * Set in onClick from the edit field and read later by the receiver, so the result carries the
     * text last read on confirm.
     */
    private String newPhone;
    private String oldPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        intent = getIntent();
        initView();
        initData();
    }

    private void initData() {
        oldPhone = intent.getStringExtra("OLD_BIND_PHONE");
        // A null or empty extra leaves the field as the layout defines it.
        if (oldPhone != null && !oldPhone.equals("")) {
            et_contact_way.setText(oldPhone);
            setEditTextCursorEnd(et_contact_way);
        }

        updatePhoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Assumes the broadcast has extras; only the exact string 1001 takes the
                // result-and-finish path.
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    Intent myIntent = new Intent();
                    myIntent.putExtra("NEW_BIND_PHONE", newPhone);
                    BindingPhoneActivity.this.setResult(RESULT_OK, myIntent);
                    BindingPhoneActivity.this.finish();
                } else {
                    showShortToast("修改手机号失败");
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(this, updatePhoneReceiver, new IntentFilter("BROADCAST_UPDATE_PHONE"));
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_contact_way = (EditText) findViewById(R.id.et_contact_way);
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
                SharedPreferencesLogin.getInstance(this).getId();
                newPhone = et_contact_way.getText().toString();
                if (newPhone != null && !newPhone.equals("")) {
                    // equals against a null oldPhone is false, so when the caller passed no old
                    // number this toast cannot appear.
                    if (newPhone.equals(oldPhone)) {
                        showShortToast("昵称没有变化");
                    }
                } else {
                    showShortToast("昵称不能为空");
                }


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData, then clears the button listener as well.
        unregisterReceiver(updatePhoneReceiver);
        if (btn_ok != null) {
            btn_ok.setOnClickListener(null);
            btn_ok = null;
        }
    }
}
