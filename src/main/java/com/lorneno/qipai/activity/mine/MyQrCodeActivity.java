/*
 * Shows the user's invite QR code: from the UserInfo in the "BUNDLE_MINE_INFO" extra it encodes a
 * registration page address carrying that user's id, sized at 142dp converted to pixels, into the
 * image view. An optional hint saved in role preferences under "QRCODE_HINT" replaces the layout's
 * text when non-empty. The share button hands the container view and the same UserInfo to
 * CommonService.shareTo, together with the logged-in user's id.
 */
package com.lorneno.qipai.activity.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.tools.common.DensityUtil;

import zxing.encoding.EncodingHandler;

public class MyQrCodeActivity extends BasicActivity implements View.OnClickListener {
    private Button btn_qr_code;
    private ImageView iv_back, iv_qr_code;
    private UserInfo userInfo;
    private TextView tv_qrcode_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initView();
        initData();
    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        btn_qr_code = (Button) findViewById(R.id.btn_qr_code);
        tv_qrcode_hint = (TextView) findViewById(R.id.tv_qrcode_hint);
        btn_qr_code.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initData(){
        userInfo = getIntent().getParcelableExtra("BUNDLE_MINE_INFO");
        if (userInfo != null){
            int userId = userInfo.getId();
            // Stays null if encoding throws WriterException, and setImageBitmap(null) then leaves
            // the QR view empty.
            Bitmap qrCodeBitmap = null;
            try {
                // The side length is 142dp converted to pixels by DensityUtil.dip2px, so the code
                // keeps the same physical size across screen densities.
                qrCodeBitmap = EncodingHandler.createQRCode("http://webapp.app.example/wap/Register.html?userId=" +
                        userId, DensityUtil.dip2px(this, 142.0F));
            } catch (WriterException e) {
                e.printStackTrace();
            }
            iv_qr_code.setImageBitmap(qrCodeBitmap);
        }else {
            // Without user info, no code is drawn and a toast explains why.
            showShortToast("未获取到个人信息");
        }

        // The empty default means that, when no hint is stored, the layout's own text is kept.
        String hint = SharedPreferencesRole.getInstance(this).getString("QRCODE_HINT", "");
        if (!TextUtils.isEmpty(hint)){
            tv_qrcode_hint.setText(hint);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.btn_qr_code:
                // The container view is passed to the share call as its parent view.
                final View parentView = findViewById(R.id.container);
                //分享
                CommonService.getInstance(this, this).shareTo(SharedPreferencesLogin.getInstance(this).getId(), parentView, 1,
                        null, userInfo);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the QR image and share button references are released; the button listener is
        // cleared first.
        if (iv_qr_code != null){
            iv_qr_code = null;
        }
        if (btn_qr_code != null){
            btn_qr_code.setOnClickListener(null);
            btn_qr_code = null;
        }
    }
}
