/*
 * Lets the user pick one voucher image from the album and submit it with the amount held in
 * ChargeMoneyActivity.chargeMoney, then waits for the outcome on a broadcast. Picking goes through
 * AlbumActivity; onActivityResult copies the values of the static Constants.tempSelectMap into
 * imageList, and the confirm button reads only its first entry. The service call does not return
 * the outcome: the receiver registered in initView shows it and, on code "1001", closes both this
 * screen and ChargeMoneyActivity. onResume and onDestroy keep the label and the shared selection
 * map in step, and the map is cleared when this screen ends.
 */
package com.lorneno.qipai.activity.mine.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.mine.join.AlbumActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AppManager;
import com.lorneno.qipai.tools.common.ImageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 提交充值凭单
 */
public class ChargeRecordActivity extends BasicActivity implements View.OnClickListener {

    private ImageView iv_back;

    private LinearLayout ll_mine_record;
    private TextView tv_mine_record;
    private Button btn_ok;
    private TextView tv_record_hint;

    /**
     * Request code passed to startActivityForResult so that onActivityResult reacts only to the
     * album's return.
     */
    private final int REQUESTCODE_GOODS_IMAGE = 1;

    /**
     * Stays null until an album pick returns with a non-empty selection; the confirm button checks
     * for that before submitting.
     */
    private ArrayList<ImageItem> imageList;

    private MineInfoService mineInfoService;
    private BroadcastReceiver pindanReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_charge_record);

        mineInfoService = MineInfoService.getInstance(ChargeRecordActivity.this);

        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_mine_record = (LinearLayout) findViewById(R.id.ll_mine_record);
        tv_mine_record = (TextView) findViewById(R.id.tv_mine_record);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_record_hint = (TextView) findViewById(R.id.tv_record_hint);

        ll_mine_record.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // Optional hint text from role preferences; an empty or missing value leaves the layout's
        // own hint in place.
        String hint = SharedPreferencesRole.getInstance(ChargeRecordActivity.this).getString(
                "CHARGE_HINT", "");
        if (!TextUtils.isEmpty(hint)) {
            tv_record_hint.setHint(hint);
        }

        pindanReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Only the exact code "1001" counts as success; a missing code or any other value
                // shows the failure toast and keeps the screen open so the user can submit again.
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    showShortToast("提交成功");
                    finish();
                    // Also closes the amount screen, so the user goes back past both steps of the
                    // charge flow.
                    AppManager.getAppManager().finishActivity(ChargeMoneyActivity.class);
                } else {
                    showShortToast("提交失败");
                }
            }
        };
        MyAndroidUtils.registerAppReceiver(this, pindanReceiver, new IntentFilter("BROADCAST_BANK_HUIKUAN"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                this.overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;
            case R.id.btn_ok:
                // Blocks submitting before any image was chosen, since imageList is null until
                // onActivityResult fills it.
                if (imageList == null || imageList.size() == 0) {
                    showShortToast("请选择凭单图片");
                    break;
                }

                // Only the first image is sent, which matches the limit of one passed through
                // BUNDLE_MAX_IMAGE.
                String imagePath = imageList.get(0).getImagePath();

                int userId = SharedPreferencesLogin.getInstance(this).getId();

                // The image is turned into a string before the call; the result comes later
                // through pindanReceiver, not as a return value.
                mineInfoService.recordcharge(userId, ChargeMoneyActivity.chargeMoney,
                        ImageUtil.bitmapToString(imagePath));

                break;

            case R.id.ll_mine_record:
                Intent intent = new Intent(ChargeRecordActivity.this, AlbumActivity.class);
                // Caps the album selection at one image.
                intent.putExtra("BUNDLE_MAX_IMAGE", 1);
                startActivityForResult(intent, REQUESTCODE_GOODS_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册获取返回
        if (requestCode == REQUESTCODE_GOODS_IMAGE && resultCode == RESULT_OK) {
            // A cancelled pick or an empty map leaves imageList and the label unchanged.
            if (Constants.tempSelectMap != null && Constants.tempSelectMap.size() > 0) {
                tv_mine_record.setText("已设置");

                // Rebuilt from scratch on each pick so a new selection replaces the old one; order
                // follows the map's iteration order.
                imageList = new ArrayList<ImageItem>();
                Iterator<Map.Entry<Integer, ImageItem>> iter = Constants.tempSelectMap.entrySet()
                        .iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, ImageItem> entry = iter.next();
                    imageList.add(entry.getValue());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onActivityResult as well, so the label resets whenever the shared map has
        // been emptied, while imageList keeps what was copied earlier.
        if (Constants.tempSelectMap == null || Constants.tempSelectMap.size() == 0) {
            // 还原为未设置
            tv_mine_record.setText("未设置");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is static and shared, so clearing it here keeps an old selection from showing up
        // in the next screen that reads it.
        if (Constants.tempSelectMap != null) {
            Constants.tempSelectMap.clear();
        }

        unregisterReceiver(pindanReceiver);

        if (ll_mine_record != null) {
            ll_mine_record.setOnClickListener(null);
            ll_mine_record = null;
        }
    }

}
