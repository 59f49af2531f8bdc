/*
 * Edits a phone number for the join data. The field is prefilled from the "OLD_PHONE" extra, and
 * OK returns the text unchanged under "NEW_PHONE" with RESULT_OK. The back icon closes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.lorneno.qipai.activity.mine.join;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;

/**
 * 功能：EditPhoneActivity
 * 作用：入驻资料修改电话号码
 */
public class EditPhoneActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back;
    private Button btn_ok;
    private EditText et_contact_way;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_phone);
        intent = getIntent();
        initView();
        initData();
    }


    private void initData() {
        String contact = intent.getStringExtra("OLD_PHONE");
        // Null or empty extras skip the prefill, so the field starts as the layout defines it.
        if (contact != null && !contact.equals("")) {
            et_contact_way.setText(contact);
            // Places the cursor at the end of the prefilled number.
            this.setEditTextCursorEnd(et_contact_way);
        }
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
                // Unlike the sibling edit screens, this one does not trim, so leading and trailing
                // spaces reach the caller.
                String realname = et_contact_way.getText().toString();

                // This local intent shadows the field that holds the launching intent.
                Intent intent = new Intent();
                intent.putExtra("NEW_PHONE", realname);
                setResult(RESULT_OK,intent);
                finish();
                break;

            default:
                break;
        }
    }
}
