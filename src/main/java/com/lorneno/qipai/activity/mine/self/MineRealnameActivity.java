/*
 * Edits the real name shared through MineVerifyActivity's static realname field. The field is
 * pre-filled from that static, and on confirm the text is written back and reported with
 * RESULT_OK. The back icon closes the screen without writing.
 */
package com.lorneno.qipai.activity.mine.self;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;

/**
 * 描述：实名认证 - 输入真实姓名
 */

public class MineRealnameActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_realname;
    private Button btn_ok;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_realname);
        initView();
        initData();
    }

    private void initData() {
        // The value comes from the static that MineVerifyActivity fills from the user info.
        et_realname.setText(MineVerifyActivity.realname);
        setEditTextCursorEnd(et_realname);
    }

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_realname = (EditText) findViewById(R.id.et_realname);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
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
                //确认
                MineVerifyActivity.realname = et_realname.getText().toString();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
