/*
 * Edits the ID-card number shared through MineVerifyActivity's static identityID field. The field
 * is pre-filled from that static. On confirm the text is checked with StringTool.isID, written
 * back to the static and reported with RESULT_OK, and MineVerifyActivity then copies it into its
 * view. The back icon closes the screen without writing anything.
 */
package com.lorneno.qipai.activity.mine.self;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.tools.common.StringTool;

/**
 * 描述：输入身份证
 */

public class MineIDActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_id;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_id);
        initView();
        initData();
    }

    private void initData() {
        // Pre-fills from the static value; a null value leaves the field empty.
        et_id.setText(MineVerifyActivity.identityID);

        setEditTextCursorEnd(et_id);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_id = (EditText) findViewById(R.id.et_id);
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
                String id_content = et_id.getText().toString();
                // An empty field shows the id_hint text instead of being validated.
                if (id_content != null && !id_content.equals("")) {
                    if( !StringTool.isID(id_content)){
                        showShortToast("请输入正确的身份证号");
                        return;
                    }
                    // The static is written only after validation passes, so a rejected number
                    // never reaches the verification screen.
                    MineVerifyActivity.identityID = id_content;
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showShortToast(getResources().getString(R.string.id_hint));
                }
                break;
        }
    }
}
