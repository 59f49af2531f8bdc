/*
 * Edits one named text value for the join data. The "OLD_CONTACT" extra prefills the field, and
 * the "BUNDLE_OBJECT" extra, when present, replaces the title and builds the hint. OK returns the
 * trimmed text under "NEW_CONTACT" with RESULT_OK, while the back icon closes with
 * RESULT_CANCELED.
 */
package com.lorneno.qipai.activity.mine.join;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;

/**
 * 功能：EditRealnameActivity
 * 作用：入驻资料修改真实名字
 */
public class EditRealnameActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private Button btn_ok;
    private EditText et_realname;
    private TextView tv_title;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_realname);
        intent = getIntent();
        initView();
        initData();
    }

    private void initData() {
        String contact = intent.getStringExtra("OLD_CONTACT");
        String trueName = intent.getStringExtra("BUNDLE_OBJECT");
        // A null or empty contact skips the prefill, leaving the field empty for the hint to show.
        if (contact != null && !contact.equals("")) {
            et_realname.setText(contact);
            this.setEditTextCursorEnd(et_realname);
        }
        // A label such as "姓名" gives the title "姓名" and the hint "请输入姓名". Without a label, the
        // layout's own title and hint stay.
        if (!TextUtils.isEmpty(trueName)) {
            tv_title.setText(trueName);
            et_realname.setHint("请输入" + trueName);
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_realname = (EditText) findViewById(R.id.et_realname);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_title = (TextView) findViewById(R.id.tv_title);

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
                // Trimming means input made only of spaces is returned as an empty string.
                String realname = et_realname.getText().toString().trim();

                Intent intent = new Intent();
                intent.putExtra("NEW_CONTACT", realname);
                this.setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
    }
}
