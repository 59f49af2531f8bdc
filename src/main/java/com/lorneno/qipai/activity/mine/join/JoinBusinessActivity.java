/*
 * Collects a merchant application (contact name, region, phone, goods type and up to nine goods
 * pictures), submits it through MineInfoService and then uploads the remaining pictures one at a
 * time. Contact, phone, goods type and pictures come back from child screens through
 * onActivityResult, while the region arrives by broadcast. wantJoin checks the collected fields,
 * sends the first picture with the application and shows a loading dialog. The join and upload
 * receivers then chain the remaining uploads through the shared imageIndex and picMain until the
 * list runs out, and close the screen. Users flagged as shops in login preferences get a disabled
 * submit button.
 */
package com.lorneno.qipai.activity.mine.join;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 申请成为合作商家
 */
public class JoinBusinessActivity extends BasicActivity implements View.OnClickListener {
    private final String myTag = getClass().getSimpleName();

    /**
     * Created in initData and unregistered in onDestroy; each receiver dismisses the loading
     * dialog opened by wantJoin on its final or failing path.
     */
    private BroadcastReceiver uploadImageReceiver, regionReceiver,
            wantJoinReceiver;

    private Resources resources;
    private TextView tv_mine_contact, tv_mine_good_img, tv_mine_phone, tv_state,
            tv_mine_select_region, tv_join_my_goods;
    private LinearLayout ll_mine_contact, ll_mine_good_img, ll_mine_phone,
            ll_mine_select_region, ll_join_my_goods;
    private Button btn_ok;
    private AlertDialog alert;
    private MineInfoService mineInfoService;

    /**
     * Request codes that onActivityResult uses to tell apart results from the album, contact,
     * phone and goods-type screens.
     */
    private final int REQUESTCODE_GOODS_IMAGE = 1;
    private final int REQUESTCODE_CONTACT = 2;
    private final int REQUESTCODE_PHONE = 3;
    private final int REQUESTCODE_GOODS_TYPE = 4;
    private ImageView iv_back;
    /**
     * wantJoin checks these fields, not the TextView labels, so a value counts only once a child
     * screen or the region broadcast has set it.
     */
    private String phone, region, picMain, realname, goodsType;
    private String[] checkedTypeId;
    /**
     * Position in imageList of the picture most recently sent: wantJoin resets it to 0 and each
     * success broadcast advances it before the next upload.
     */
    private int imageIndex = 0;
    private ArrayList<ImageItem> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_join_business);
        resources = getResources();
        initView();
        initData();
    }

    private void initData() {
        mineInfoService = MineInfoService.getInstance(this);
        regionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // SelectProvinceActivity is started without a result request, so the chosen region
                // reaches this screen only through this broadcast.
                region = intent.getStringExtra("PROVINCE_CITY");
                tv_mine_select_region.setText(region);
            }
        };
        wantJoinReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    // The join response carries a value kept in picMain and passed along with
                    // every later picture upload.
                    picMain = myBundle.getString("BUNDLE_OBJECT");
                    imageIndex++;
                    if (imageList != null) {
                        // 第一张图片随申请一起提交，其余图片逐张上传
                        if (imageList.size() > 1) {
                            String imagePath = imageList.get(imageIndex).getImagePath();
                            mineInfoService.uploadImage(ImageUtil.bitmapToString(imagePath), picMain);
                        }
                        else {
                            showLongToast("提交成功,请耐心等候");
                            finish();
                            // The dialog is dismissed after finish(); the screen stays usable
                            // until the activity is actually torn down.
                            AlertDialogUtil.LoadingDismis(alert);
                        }
                    }
                    else {
                        Log.d(myTag, "没有图片");
                        AlertDialogUtil.LoadingDismis(alert);
                    }
                } else {
                    // Any flag other than "1001", including a missing one, counts as failure, and
                    // the flag is handed to errorToast.
                    errorToast("提交失败", code);
                    AlertDialogUtil.LoadingDismis(alert);
                }
            }
        };
        uploadImageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");

                if (code != null && code.equals("1001")) {
                    imageIndex++;
                    // Continuing the three-picture example: after picture 1 succeeds imageIndex
                    // becomes 2 and picture 2 is sent; after picture 2 it becomes 3, which is not
                    // below 3, so the application is reported done.
                    if (imageIndex < imageList.size()) {
                        String imagePath = imageList.get(imageIndex)
                                                    .getImagePath();
                        mineInfoService.uploadImage(
                                ImageUtil.bitmapToString(imagePath), picMain);
                    } else {
                        showLongToast("提交成功,请耐心等候");
                        finish();
                        AlertDialogUtil.LoadingDismis(alert);
                    }
                } else {
                    errorToast("上传图片失败", code);
                    AlertDialogUtil.LoadingDismis(alert);
                }

            }
        };
        MyAndroidUtils.registerAppReceiver(this, uploadImageReceiver, new IntentFilter(
                "BROADCAST_UPLOAD_IMAGE"));
        MyAndroidUtils.registerAppReceiver(this, regionReceiver, new IntentFilter(
                "BROADCAST_PROVINCE_CITY"));
        MyAndroidUtils.registerAppReceiver(this, wantJoinReceiver, new IntentFilter(
                "BROADCAST_WANT_JOIN"));
        // An ISSHOP value of 1 blocks a second application; any other value, including the default
        // 0, enables the red submit button.
        int isShop = SharedPreferencesLogin.getInstance(this).getInt("ISSHOP", 0);
        if (isShop == 1) {
            btn_ok.setEnabled(false);
            btn_ok.setBackgroundResource(R.drawable.btn_bg_grey);
            tv_state.setText("您已是合作商家，不支持再次申请");
        } else {
            btn_ok.setEnabled(true);
            btn_ok.setBackgroundColor(Color.parseColor("#a40000"));
            tv_state.setText(getResources().getString(
                    R.string.i_also_want_to_release_my_baby_items));
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_mine_contact = (LinearLayout) findViewById(R.id.ll_mine_contact);
        tv_mine_contact = (TextView) findViewById(R.id.tv_mine_contact);
        ll_join_my_goods = (LinearLayout) findViewById(R.id.ll_join_my_goods);
        tv_join_my_goods = (TextView) findViewById(R.id.tv_join_my_goods);
        ll_mine_select_region = (LinearLayout) findViewById(R.id.ll_mine_select_region);
        tv_mine_select_region = (TextView) findViewById(R.id.tv_mine_select_region);
        ll_mine_phone = (LinearLayout) findViewById(R.id.ll_mine_phone);
        tv_mine_phone = (TextView) findViewById(R.id.tv_mine_phone);
        ll_mine_good_img = (LinearLayout) findViewById(R.id.ll_mine_good_img);
        tv_mine_good_img = (TextView) findViewById(R.id.tv_mine_good_img);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_state = (TextView) findViewById(R.id.tv_state);
        ll_mine_phone.setOnClickListener(this);
        ll_mine_good_img.setOnClickListener(this);
        ll_mine_select_region.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_mine_contact.setOnClickListener(this);
        ll_join_my_goods.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter,
                        R.anim.h_scenecloseexit);
                break;
            case R.id.btn_ok:// 提交
                wantJoin();
                break;
            case R.id.ll_mine_contact:
                Intent intent1 = new Intent();
                // The current label text is handed to the editor as the old value so it can be
                // shown for editing.
                String contact = tv_mine_contact.getText().toString();
                intent1.putExtra("OLD_CONTACT", contact);
                intent1.setClass(this, EditRealnameActivity.class);
                startActivityForResult(intent1, REQUESTCODE_CONTACT);
                break;
            case R.id.ll_mine_select_region:
                Intent intent2 = new Intent();
                intent2.setClass(this, SelectProvinceActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_mine_phone:
                Intent intent3 = new Intent();
                String phone = tv_mine_phone.getText().toString();
                intent3.putExtra("OLD_PHONE", phone);
                intent3.setClass(this, EditPhoneActivity.class);
                startActivityForResult(intent3, REQUESTCODE_PHONE);
                break;
            case R.id.ll_join_my_goods:
                Intent intent5 = new Intent();
                intent5.setClass(this, MyGoodsActivity.class);
                startActivityForResult(intent5, REQUESTCODE_GOODS_TYPE);
                break;
            case R.id.ll_mine_good_img:
                Intent intent4 = new Intent(this, AlbumActivity.class);
                // Caps the album selection at nine pictures.
                intent4.putExtra("BUNDLE_MAX_IMAGE", 9);
                startActivityForResult(intent4, REQUESTCODE_GOODS_IMAGE);
                break;
            default:
                break;
        }
    }

    private void wantJoin() {
        // Checks run in on-screen order and stop at the first missing or invalid field, so only
        // one toast is shown per tap.
        if (realname == null || "".equals(realname)) {
            showShortToast("请填写联系人");
            return;
        }
        if (region == null || "".equals(region)) {
            showShortToast("请选择所在区域");
            return;
        }
        if (region == null || "".equals(region)) {
            showShortToast("请选择所在区域");
            return;
        }
        if (phone == null || "".equals(phone)) {
            showShortToast("请填写联系方式");
            return;
        }
        if (!StringTool.isMobileNO(phone)) {
            showShortToast("请输入正确格式的手机号");
            return;
        }
        if (TextUtils.isEmpty(goodsType)) {
            showShortToast("请选择我的宝贝");
            return;
        }
        String imagePath;
        if (imageList == null || imageList.size() <= 0) {
            showShortToast("请选择宝贝图片");
            return;
        } else {
            // Only the first picture goes with the application; the rest follow in the join and
            // upload receivers.
            imagePath = imageList.get(0).getImagePath();
        }
        // Resetting the index here lets the receivers' chain start from the first extra picture on
        // every new submission.
        imageIndex = 0;
        int id = SharedPreferencesLogin.getInstance(this).getId();
        mineInfoService.wantJoin(id, realname,
                phone, region,
                goodsType, ImageUtil.bitmapToString(imagePath));
        // The dialog is opened after the request is issued and closed only by the broadcast
        // receivers, on success or failure.
        alert = AlertDialogUtil.LoadingDefault(this, "提交中···");
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any code other than RESULT_OK leave the earlier values and labels as they
        // were.
        if (requestCode == REQUESTCODE_CONTACT
                && resultCode == this.RESULT_OK) {
            realname = data.getStringExtra("NEW_CONTACT");
            tv_mine_contact.setText(realname);
        } else if (requestCode == REQUESTCODE_PHONE
                && resultCode == this.RESULT_OK) {
            phone = data.getStringExtra("NEW_PHONE");
            tv_mine_phone.setText(phone);
        } else if (requestCode == REQUESTCODE_GOODS_TYPE
                && resultCode == this.RESULT_OK) {
            goodsType = data.getStringExtra("NEW_GOODS_TYPE");
            checkedTypeId = data.getStringArrayExtra("NEW_GOODS_TYPE_ID");
            tv_join_my_goods.setText(goodsType);
        } else if (requestCode == REQUESTCODE_GOODS_IMAGE
                && resultCode == this.RESULT_OK) {// 选择图片返回
            // Pictures are read from the shared Constants.tempSelectMap in the map's iteration
            // order, which sets upload order; an empty map keeps any earlier imageList.
            if (Constants.tempSelectMap != null
                    && Constants.tempSelectMap.size() > 0) {
                tv_mine_good_img.setText(resources.getString(R.string.mine_info_check));
                imageList = new ArrayList<ImageItem>();
                Iterator<Map.Entry<Integer, ImageItem>> iter = Constants.tempSelectMap.entrySet()
                                                                                      .iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, ImageItem> entry = iter.next();
                    ImageItem imageItem = entry.getValue();
                    imageList.add(imageItem);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning with no selected pictures, the label goes back to the not-uploaded text.
        if (Constants.tempSelectMap == null || Constants.tempSelectMap.size() == 0) {
            tv_mine_good_img.setText(resources.getString(R.string.mine_info_unupload));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uploadImageReceiver);
        unregisterReceiver(regionReceiver);
        unregisterReceiver(wantJoinReceiver);
        imageIndex = 0;
        // Clearing the shared selection map keeps a later visit to this screen or the album from
        // starting with these pictures.
        if (Constants.tempSelectMap != null) {
            Constants.tempSelectMap.clear();
        }
    }
}
