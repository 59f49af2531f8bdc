/*
 * Entry screen for cooperation requests, offering two image buttons that open the merchant
 * application or the promoter application, plus a back button. It holds no state of its own: each
 * tap either starts the matching screen or closes this one.
 */
package com.lorneno.qipai.activity.mine.join;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;

/**
 * 申请合作入口：合作商家、推广人
 */
public class JoinCommonActivity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_back, btn_join_promotion, btn_join_business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_join_common);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_join_promotion = (ImageView) findViewById(R.id.btn_join_promotion);
        btn_join_business = (ImageView) findViewById(R.id.btn_join_business);
        iv_back.setOnClickListener(this);
        btn_join_promotion.setOnClickListener(this);
        btn_join_business.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The join screens are started without a result request and this screen stays open
        // underneath them, so backing out of either returns here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // The closing transition runs in place of the default one; it is set right after
                // finish() so it applies to this exit.
                overridePendingTransition(R.anim.h_scenecloseenter,
                        R.anim.h_scenecloseexit);
                break;
            case R.id.btn_join_business:
                Intent intent1 = new Intent();
                intent1.setClass(this, JoinBusinessActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_join_promotion:
                Intent intent2 = new Intent();
                intent2.setClass(this, JoinPromotionActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
