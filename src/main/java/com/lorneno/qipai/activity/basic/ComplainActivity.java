/*
 * Account appeal form. complain checks account, contact and phone, then sends all five fields
 * through MineInfoService.UserAppeal and shows a loading dialog. The result comes later as a
 * BROADCAST_USER_APPEAL broadcast. Its receiver is registered in initData and unregistered in
 * onDestroy; it dismisses the dialog and maps the result code to a toast. The alert field is the
 * state shared by the submit path and the receiver.
 */
package com.lorneno.qipai.activity.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.ta.utdid2.android.utils.StringUtils;

public class ComplainActivity extends BasicActivity implements View.OnClickListener {

    private EditText et_count/* 账号*/, et_people/* 联系人*/, et_telphone/* 联系电话*/, et_qq/* qq*/;
    private EditText et_complain_reason;// 详细信息
    private Button btn_complain;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        initView();
        initData();
    }

    private BroadcastReceiver complainReceiver;

    private void initData() {

        complainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The field is cleared after dismissing, so it holds a dialog only while a
                // submission is pending.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
                String code = intent.getExtras().getString(
                        "BUNDLE_EXCEPTION_FLAG");

                // Code 1001 shows success and closes the screen. 1013 and 1048 show
                // account-specific messages and keep the form open. Any other or missing code is
                // reported as a failed submission.
                if (code != null && code.equals("1001")) {
                    showShortToast("申诉提交成功");
                    ComplainActivity.this.finish();
                } else if (code != null && code.equals("1013")) {
                    showShortToast("账号不存在");
                } else if (code != null && code.equals("1048")) {
                    showShortToast("账号没有被冻结");
                } else {
                    showShortToast("申诉提交失败");
                }
            }
        };

        IntentFilter intentFileter = new IntentFilter(
                "BROADCAST_USER_APPEAL");
        MyAndroidUtils.registerAppReceiver(this, complainReceiver, intentFileter);
    }

    private void initView() {
        et_count = (EditText) findViewById(R.id.et_count);
        et_people = (EditText) findViewById(R.id.et_people);
        et_telphone = (EditText) findViewById(R.id.et_telphone);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_complain_reason = (EditText) findViewById(R.id.et_complain_reason);
        btn_complain = (Button) findViewById(R.id.btn_complain);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        btn_complain.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_complain:
                if (!StringTool.isFastClick()) {
                    complain();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData.
        this.unregisterReceiver(complainReceiver);
    }

    private MineInfoService mineInfoService;
    private AlertDialog alert;

    /**
     * 提交申诉
     */
    private void complain() {
        String count = et_count.getText().toString();
        String people = et_people.getText().toString();
        String telphone = et_telphone.getText().toString();
        String qq = et_qq.getText().toString();
        String reason = et_complain_reason.getText().toString();
        // Checks run in the order account, contact, phone, and only the first empty one is
        // reported. QQ and reason may be empty and are sent as typed.
        if (StringUtils.isEmpty(count)) {
            showShortToast("请输入账号");
        } else if (StringUtils.isEmpty(people)) {
            showShortToast("请输入联系人");
        } else if (StringUtils.isEmpty(telphone)) {
            showShortToast("请输入联系电话");
        } else {
            // The request is sent first and the dialog shown after it; the broadcast receiver in
            // initData dismisses this dialog when the result arrives.
            mineInfoService = MineInfoService.getInstance(this);
            mineInfoService.UserAppeal(count, people, telphone, qq, reason);
            alert = AlertDialogUtil.LoadingDefault(this, "提交中···");
            alert.show();
        }
    }
}
