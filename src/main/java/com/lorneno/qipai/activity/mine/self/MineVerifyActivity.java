/*
 * Runs the real-name verification screen. It reads a UserInfo from the intent extras and shows the
 * stored name and ID number. Three rows open MineRealnameActivity, MineIDActivity and an image
 * picker. The two child screens hand their values back through the static realname and identityID
 * fields, and the chosen picture is shrunk and Base64-encoded into static arrPic. Submit checks
 * all three, calls MineInfoService.realnameAuthentication and shows a loading dialog, and the
 * "BROADCAST_VERIFY" receiver reports the result and dismisses the dialog. When getCardIdispass()
 * is 1, the rows and the submit button are disabled.
 */
package com.lorneno.qipai.activity.mine.self;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.ImageUtil;

/**
 * 描述：实名认证
 */

public class MineVerifyActivity extends BasicActivity implements View.OnClickListener {
    private final String myTag = getClass().getSimpleName();

    private ImageView iv_back;
    private TextView tv_realname_state; //审核状态
    private LinearLayout ll_mine_verify_realname; //实名认证 - 真实姓名
    private TextView tv_mine_verify_realname; //真实姓名
    private LinearLayout ll_mine_verify_id; //实名认证 - 身份证
    private TextView tv_mine_verify_id; //身份证内容
    private LinearLayout ll_mine_verify_card; //实名认证 - 身份证正反面
    private TextView tv_mine_verify_card; //用于显示是否拿到身份证数据
    private Button btn_ok; //提交

    private UserInfo userInfo; //用户 info

    //实名认证数据
    public static String realname; //真实姓名
    public static String identityID; //身份证
    public static String[] arrPic;

    //请求码：获取真实姓名代码
    private final int REQUESTCODE_REALNAME = 1;
    //请求码：获取身份证代码
    private final int REQUESTCODE_IDENTITYID = 2;


    //界面加载dialog
    private AlertDialog alert;

    //实名认证结果广播接收者
    private BroadcastReceiver realnameReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_verify);
        // arrPic is reset only on a fresh start, so a picture chosen before the activity is
        // recreated from saved state is kept.
        if (savedInstanceState == null) {
            arrPic = null;
        }
        initView();
        initData();
    }

    private void initData() {
        // Requires the BUNDLE_USERINFO parcelable extra to be present.
        userInfo = getIntent().getExtras().getParcelable("BUNDLE_USERINFO");
        int isConfirmed = userInfo.getCardIdispass();
        //已通过实名认证
        if (isConfirmed == 1) {
            // For an already verified user, the rows lose their compound drawables and click
            // handlers and the submit button is hidden, so nothing can be edited or resubmitted.
            tv_mine_verify_realname.setCompoundDrawables(null, null, null, null);
            tv_mine_verify_id.setCompoundDrawables(null, null, null, null);
            tv_mine_verify_card.setCompoundDrawables(null, null, null, null);

            ll_mine_verify_realname.setOnClickListener(null);
            ll_mine_verify_id.setOnClickListener(null);
            ll_mine_verify_card.setOnClickListener(null);
            btn_ok.setVisibility(View.GONE);
        }

        // Filling the static here lets MineRealnameActivity pre-fill its field with the stored
        // name.
        realname = userInfo.getRelname();
        //设置真实姓名
        tv_mine_verify_realname.setText(realname);
        //设置身份证号码
        tv_mine_verify_id.setText(userInfo.getCardId());
        //设置身份证照片
        int isPass = userInfo.getCardIdispass();
        if (isPass == 1) {
            //1代表已通过实名认证
            tv_mine_verify_card.setText(getResources().getString(R.string.mine_info_setting));
            //设置审核状态
            tv_realname_state.setText("您已通过实名认证");
        } else {
            //还未上传对应图片
            tv_mine_verify_card.setText("");
        }

        //实名认证结果广播接收者
        realnameReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String exp = bundle.getString("BUNDLE_EXCEPTION_FLAG");

                // "1001" returns RESULT_OK and closes. "1021" only shows a toast and stays open.
                // Any other flag shows errorToast with the flag and logs it.
                if (exp != null && exp.equals("1001")) {
                    //提交实名认证成功
                    MineVerifyActivity.this.setResult(RESULT_OK);
                    finish();
                } else if (exp != null && exp.equals("1021")) {
                    //已经实名认证
                    showShortToast("已经实名认证");
                } else {
                    //提交实名认证失败
                    errorToast("提交实名认证失败", exp);
                    Log.d(myTag, "code:" + exp);
                }

                // Runs for every outcome, and clearing alert lets the back key behave normally
                // again.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
            }
        };
        MyAndroidUtils.registerAppReceiver(this, realnameReceiver, new IntentFilter("BROADCAST_VERIFY"));
    }

    /**
     * 初始化view
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_realname_state = (TextView) findViewById(R.id.tv_realname_state);
        ll_mine_verify_realname = (LinearLayout) findViewById(R.id.ll_mine_verify_realname);
        tv_mine_verify_realname = (TextView) findViewById(R.id.tv_mine_verify_realname);
        ll_mine_verify_id = (LinearLayout) findViewById(R.id.ll_mine_verify_id);
        tv_mine_verify_id = (TextView) findViewById(R.id.tv_mine_verify_id);
        ll_mine_verify_card = (LinearLayout) findViewById(R.id.ll_mine_verify_card);
        tv_mine_verify_card = (TextView) findViewById(R.id.tv_mine_verify_card);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        iv_back.setOnClickListener(this);
        ll_mine_verify_realname.setOnClickListener(this);
        ll_mine_verify_id.setOnClickListener(this);
        ll_mine_verify_card.setOnClickListener(this);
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
                //提交
                submitVerify();
                break;
            case R.id.ll_mine_verify_realname:
                //点击实名认证 - 真实姓名
                Intent intent_realname = new Intent();
                intent_realname.setClass(this, MineRealnameActivity.class);
                startActivityForResult(intent_realname, REQUESTCODE_REALNAME);
                break;
            case R.id.ll_mine_verify_id:
                //点击实名认证 - 身份证
                Intent intent_id = new Intent();
                intent_id.setClass(this, MineIDActivity.class);
                startActivityForResult(intent_id, REQUESTCODE_IDENTITYID);
                break;
            case R.id.ll_mine_verify_card:
                //点击实名认证 - 身份证正反面
                seletePhoto();
                break;

        }
    }


    /**
     * Request code 4 is distinct from 1 and 2, so onActivityResult can tell the picker result
     * apart from the child screens.
     */
    private final int CHOOSE_PICTURE1 = 4; //选择图片

    /**
     * 选择图片
     */
    private void seletePhoto() {
        Intent opencamera = new Intent(
                Intent.ACTION_GET_CONTENT);
        opencamera.setType("image/*");

        if (MyAndroidUtils.androidVersion()) {
            startActivityForResult(opencamera,
                    CHOOSE_PICTURE1);
        } else {
            startActivityForResult(opencamera,
                    CHOOSE_PICTURE1);
        }
    }

    /**
     * 提交实名认证
     */
    private void submitVerify() {
        int masterId = SharedPreferencesLogin.getInstance(this).getId();

        // Reads from the text views rather than the statics, trims, and writes the trimmed values
        // back to the statics.
        realname = tv_mine_verify_realname.getText().toString().trim();
        identityID = tv_mine_verify_id.getText().toString().trim();

        // Checks run in order: name, then ID, then picture, and only the first missing item gets a
        // toast. For example, a name of "  " trims to empty and shows contact_person_hint.
        if (TextUtils.isEmpty(realname)) {
            //真实姓名空
            showShortToast(getResources().getString(R.string.contact_person_hint));
        } else if (TextUtils.isEmpty(identityID)) {
            //身份证空
            showShortToast(getResources().getString(R.string.id_hint));
        } else if (arrPic == null || arrPic.length == 0) {
            //身份证照片空
            showShortToast("请选择证件图片");
        } else {
            //提交实名认证
            MineInfoService.getInstance(this).realnameAuthentication(masterId, identityID, realname, arrPic);

            // The dialog is kept in alert so the receiver and the back key can dismiss it.
            alert = AlertDialogUtil.LoadingDefault(this, "提交中···");
            alert.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens and pickers are ignored, so the current values stay.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUESTCODE_REALNAME:
                //获取真实姓名成功
                tv_mine_verify_realname.setText(realname);
                break;
            case REQUESTCODE_IDENTITYID:
                //获取身份证成功
                tv_mine_verify_id.setText(identityID);
                break;
            case CHOOSE_PICTURE1:
                //选择图片1
                arrPic = new String[1];

                //先获取绝对路径，然后压缩路径保存
                Uri uri = data.getData();
                // The content Uri is turned into a file path, decoded as a reduced bitmap and
                // stored as a Base64 string.
                String path = MyAndroidUtils.getPath(this, uri);
                Bitmap bit = ImageUtil.getSmallBitmap(path);
                arrPic[0] = ImageUtil.bitmapToBase64(bit);

                // The hint shows because initData set the text to "" for users who are not
                // verified.
                tv_mine_verify_card.setHint(getResources().getString(R.string.mine_info_setting));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(realnameReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the loading dialog is up, the first back press only dismisses it and keeps the
            // screen. With no dialog, the default handling runs. Repeated presses and key-up
            // events are consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                if (alert == null)
                    return super.onKeyDown(keyCode, event);
                else {
                    AlertDialogUtil.LoadingDismis(alert);
                    alert = null;
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
