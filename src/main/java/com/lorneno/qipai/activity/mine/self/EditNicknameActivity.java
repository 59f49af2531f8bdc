/*
 * Lets the user change a nickname. The old value arrives in the launching intent. The OK button
 * checks the field and passes the new value to MineInfoService, and the outcome comes back later
 * on the "BROADCAST_UPDATE_NICKNAME" action. On success the new nickname goes back to the caller
 * as the activity result, a "BROADCAST_MINE_REFRESH" broadcast is sent and the screen closes. The
 * activity also listens to its own text field so the clear icon shows only while the field holds
 * text.
 */
package com.lorneno.qipai.activity.mine.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;

/**
 * 描述：编辑昵称
 */

public class EditNicknameActivity extends BasicActivity implements View.OnClickListener, TextWatcher {
    private ImageView iv_back, iv_close;
    private EditText et_nickname;
    private Button btn_ok;

    private Intent intent;
    /**
     * Kept so the OK handler can refuse a submission that does not change the nickname.
     */
    private String oldNickname;

    /**
     * Written when OK is pressed and read later by the receiver, so it carries the submitted text
     * across the asynchronous round trip. If OK is pressed again before the reply, the receiver
     * returns the later text.
     */
    private String newNickname;

    private BroadcastReceiver updateNicknameReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_nickname);
        intent = getIntent();
        initView();
        // initView must run first, because initData writes into et_nickname.
        initData();
    }

    /**
     * 填充数据
     */
    private void initData() {
        oldNickname = intent.getStringExtra("OLD_BIND_NICKNAME");

        // Pre-fills only a non-empty old value. Because the text watcher was attached in initView,
        // this setText runs afterTextChanged, which makes the clear icon visible.
        if (oldNickname != null && !oldNickname.equals("")) {
            et_nickname.setText(oldNickname);
            setEditTextCursorEnd(et_nickname);
        }

        //广播接收修改昵称
        updateNicknameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Bundle bundle = intent.getExtras();
                String exception_flag = bundle.getString("BUNDLE_EXCEPTION_FLAG");

                // Only the flag "1001" takes the success path. Any other flag, including a missing
                // one, shows a toast and leaves the screen open for another try.
                if (exception_flag != null && exception_flag.equals("1001")) {
                    //修改昵称成功
                    Intent myIntent = new Intent();
                    myIntent.putExtra("NEW_BIND_NICKNAME", newNickname);
                    // setResult must come before finish so the caller receives RESULT_OK with the
                    // NEW_BIND_NICKNAME extra.
                    EditNicknameActivity.this.setResult(RESULT_OK, myIntent);
                    //刷新我的界面
                    Intent myIntent1 = new Intent();
                    myIntent1.setAction("BROADCAST_MINE_REFRESH");
                    sendBroadcast(myIntent1);
                    finish();
                }
                else{
                    showShortToast("修改昵称失败");
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(this, updateNicknameReceiver, new IntentFilter("BROADCAST_UPDATE_NICKNAME"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initData.
        unregisterReceiver(updateNicknameReceiver);
        et_nickname.removeTextChangedListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_ok.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        et_nickname.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.btn_ok:
                //确定
                int masterId = SharedPreferencesLogin.getInstance(this).getId();
                newNickname = et_nickname.getText().toString();
                // Only an empty field is rejected, so a value of spaces alone is still sent.
                if (newNickname != null && !newNickname.equals("")) {

                    // For example, with old "Tom" and field "Tom", a toast shows and no request is
                    // made; "Tom " differs and is sent.
                    if (newNickname.equals(oldNickname)) {
                        showShortToast("昵称没有变化");
                        return;
                    }

                    // The screen stays open here; it closes only when the receiver gets a success
                    // flag.
                    MineInfoService.getInstance(this).UpdateNickname(String.valueOf(masterId), newNickname);
                } else {
                    showShortToast("昵称不能为空");
                }
                break;
            case R.id.iv_close:
                //清空
                et_nickname.setText("");
                iv_close.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing one character gives length 1 and shows the clear icon; deleting back
        // to length 0 hides it.
        String content = s.toString();
        int length = content.length();
        if (length > 0) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
    }
}
