/*
 * Shows the logged-in user's profile and lets the user edit it: avatar, nickname, address, email,
 * real-name status, gender, birthday, education, industry and login password. Data moves in one
 * loop: a service call goes out through MineInfoService or AddressInfoService, and a broadcast
 * comes back to one of eight receivers created in initData. Each receiver checks the result code
 * "1001" and then fills the views. In-place edits store the chosen value in a pending field, show
 * a loading dialog, and let the matching receiver commit or reject it. Avatar changes go through a
 * permission check, then camera or gallery, then a crop step, then a compressed Base64 upload;
 * other fields are edited in child activities whose results land in onActivityResult.
 */
package com.lorneno.qipai.activity.mine.self;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserAddress;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myService.AddressInfoService;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.tools.Glide.GlideLoadConfig;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.PermissionUtil;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.FileUtils;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;
import com.lorneno.qipai.ui.DatePicker.SelectDateDialog;
import com.lorneno.qipai.ui.ImageView.CircleImageView;
import com.lorneno.qipai.ui.MyPopupWindow.PhotoWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registered as the click listener for every profile row and as the AndPermission listener, so
 * onClick and onSucceed/onFailed all run on this instance.
 */
public class MineInfoActivity extends BasicActivity implements View.OnClickListener, PermissionListener {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String myTag = getClass().getSimpleName();

    private ImageView iv_back;
    private LinearLayout ll_mine_picture, ll_mine_nickname, ll_mine_realname, ll_mine_address, ll_mine_email,
            ll_mine_gender, ll_mine_age, ll_mine_education, ll_mine_industry, ll_mine_login_pwd;
    private CircleImageView circleimg_mine_picture;
    private TextView tv_mine_nickname, tv_mine_info_safety_level, tv_mine_tel, tv_mine_email, tv_mine_realname, tv_mine_gender,
            tv_mine_age, tv_mine_education, tv_mine_industry, tv_mine_login_pwd, tv_mine_address;

    /**
     * Birthday format with no zero padding. It formats for display in initUserInfo, parses in the
     * date dialog, and the date dialog splits its output on "-", so all three must agree on this
     * pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

    /**
     * Starts as an empty object so the dialogs and the password row have something to read before
     * the first fetch returns. getMineInfoReceiver may later replace it with null, which is why
     * later code checks it.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Read once from SharedPreferencesLogin in initData and sent with every service request this
     * screen makes.
     */
    private int userId;
    /**
     * Security level shown by safeLeave. It is loaded from the server and raised locally when an
     * email is first bound.
     */
    private int safetyLeave = 0;

    /**
     * Request codes for onActivityResult. The permission requests use 100 and 101 instead, and the
     * settings dialog uses 300, so none of these ranges overlap.
     */
    private static final int CHOOSE_PICTURE1 = 0;
    private static final int TAKE_PICTURE = 1;
    private static final int REQUESTCODE_PHONE = 2;
    private static final int REQUESTCODE_EMAIL = 3;
    private static final int REQUESTCODE_REALNAME = 4;
    private static final int REQUESTCODE_NICKNAME = 5;
    private static final int CHOOSE_PICTURE2 = 6;
    private static final int CUT_PHOTO = 7;
    private static final int REQUESTCODE_SET_LOGIN_PWD = 8;
    private static final int REQUESTCODE_EDIT_LOGIN_PWD = 9;

    /**
     * Output target handed to the camera in takePhoto. It is kept in this field because the
     * TAKE_PICTURE result is cropped from this URI, not from the returned Intent.
     */
    private Uri photoUri;
    /**
     * The loading dialog currently on screen. Each edit replaces it, and the matching receiver
     * dismisses whichever one is stored here.
     */
    private AlertDialog alert;

    private String address;
    /**
     * Number of saved addresses, set by getAddressListReceiver. A value of 0 or less sends the
     * address row to the add screen instead of the list.
     */
    private int addressCount = 0;

    /**
     * Cropped and compressed avatar. It is kept after upload so updatePictureReceiver can display
     * it without reloading.
     */
    private Bitmap bitPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);

        // Views must be bound before initData, because initData registers receivers and starts
        // fetches whose results write straight into these views.
        initView();
        initData();
    }

    /**
     * Looks up every profile row and its value view, then routes each row's taps to onClick.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_mine_picture = (LinearLayout) findViewById(R.id.ll_mine_picture);
        circleimg_mine_picture = (CircleImageView) findViewById(R.id.circleimg_mine_picture);
        ll_mine_nickname = (LinearLayout) findViewById(R.id.ll_mine_nickname);
        ll_mine_address = (LinearLayout) findViewById(R.id.ll_mine_address);
        tv_mine_address = (TextView) findViewById(R.id.tv_mine_address);
        tv_mine_nickname = (TextView) findViewById(R.id.tv_mine_nickname);
        tv_mine_info_safety_level = (TextView) findViewById(R.id.tv_mine_info_safety_level);
        tv_mine_tel = (TextView) findViewById(R.id.tv_mine_tel);

        ll_mine_email = (LinearLayout) findViewById(R.id.ll_mine_email);
        tv_mine_email = (TextView) findViewById(R.id.tv_mine_email);
        ll_mine_realname = (LinearLayout) findViewById(R.id.ll_mine_realname);
        tv_mine_realname = (TextView) findViewById(R.id.tv_mine_realname);
        ll_mine_gender = (LinearLayout) findViewById(R.id.ll_mine_gender);
        tv_mine_gender = (TextView) findViewById(R.id.tv_mine_gender);
        ll_mine_age = (LinearLayout) findViewById(R.id.ll_mine_age);
        tv_mine_age = (TextView) findViewById(R.id.tv_mine_age);
        ll_mine_education = (LinearLayout) findViewById(R.id.ll_mine_education);
        tv_mine_education = (TextView) findViewById(R.id.tv_mine_education);
        ll_mine_industry = (LinearLayout) findViewById(R.id.ll_mine_industry);
        tv_mine_industry = (TextView) findViewById(R.id.tv_mine_industry);
        ll_mine_login_pwd = (LinearLayout) findViewById(R.id.ll_mine_login_pwd);
        tv_mine_login_pwd = (TextView) findViewById(R.id.tv_mine_login_pwd);

        iv_back.setOnClickListener(this);
        ll_mine_picture.setOnClickListener(this);
        ll_mine_nickname.setOnClickListener(this);
        ll_mine_address.setOnClickListener(this);
        ll_mine_email.setOnClickListener(this);
        ll_mine_realname.setOnClickListener(this);
        ll_mine_gender.setOnClickListener(this);
        ll_mine_age.setOnClickListener(this);
        ll_mine_education.setOnClickListener(this);
        ll_mine_industry.setOnClickListener(this);
        ll_mine_login_pwd.setOnClickListener(this);
    }

    private MineInfoService mineInfoService;
    private AddressInfoService addressInfoService;

    /**
     * Builds all eight result receivers first, registers them, and only then starts the two
     * fetches. Registering before fetching means a fast reply cannot arrive with no receiver
     * listening.
     */
    private void initData() {
        mineInfoService = MineInfoService.getInstance(this);
        addressInfoService = AddressInfoService.getInstance(this);

        userId = SharedPreferencesLogin.getInstance(this).getId();

        // Handles the profile fetch. On "1001" it replaces userInfo with the parcel and redraws
        // everything through initUserInfo. Any other code, including a null code, shows an error
        // toast that carries the code.
        getMineInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    userInfo = myBundle.getParcelable("BUNDLE_MINE_INFO");
                    if (userInfo != null) {
                        initUserInfo(userInfo);
                    }else {
                        Log.d(myTag, "用户信息为空");
                    }
                } else  {
                    errorToast("获取用户信息失败",code);
                }
            }
        };

        // Result of the avatar upload started in handleCrop. Success shows the already-held
        // bitPicture, "1009" reports a parameter error, and anything else logs the code. The
        // loading dialog is dismissed in every branch.
        updatePictureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    circleimg_mine_picture.setImageBitmap(bitPicture);
                } else if (code != null && code.equals("1009")) {
                    showShortToast("参数异常");
                }else {
                    Log.d(myTag, "code:" +code );
                    showShortToast("修改头像失败");
                }
                AlertDialogUtil.LoadingDismis(alert);
            }
        };
        // On a refresh broadcast, re-requests both the profile and the address list, so the
        // address row label and addressCount are updated by the two receivers above.
        refreshAddressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mineInfoService.GetCustomerInfoByUserID(userId);
                addressInfoService.getAddressInfo(String.valueOf(userId));
            }
        };
        // Keeps addressCount in step with the server. "1001" with a list stores its size, "1002"
        // sets the count to 0, and other codes toast an error and leave the count unchanged.
        getAddressListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                //获取用户收货地址信息列表返回码
                if (code != null && code.equals("1001")) {
                    List<UserAddress> userAddressList = myBundle.getParcelableArrayList("BUNDLE_ADDRESS_INFO");
                    if (userAddressList != null) {
                        addressCount = userAddressList.size();
                    }
                } else if (code != null && code.equals("1002")) {
                    addressCount = 0;
                }else {
                    errorToast("获取用户收货地址失败",code);
                }
            }
        };
        // Confirms a gender change. Only on "1001" are the pending newGender label and its numeric
        // code copied into the view and userInfo; a failure leaves both at their old values.
        updateGenderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    tv_mine_gender.setText(newGender);
                    if (userInfo != null) {
                        userInfo.setSex(getSexByGender(newGender));
                    }
                    showShortToast("修改性别成功");
                } else {
                    Log.d(myTag, "code:" +code );
                    showShortToast("修改性别失败");
                }
                AlertDialogUtil.LoadingDismis(alert);
            }
        };
        // Confirms a birthday change. On success it shows newAgeS, or blanks the field if that
        // value is "0", stores the seconds value in userInfo, and moves newAgeS into oldAgeS. That
        // way the next dialog opens on the saved date and treats picking it again as no change.
        updateAgeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    if ("0".equals(newAgeS)) {
                        tv_mine_age.setText("");
                    }else {
                        tv_mine_age.setText(newAgeS);
                    }
                    if (userInfo != null) {
                        userInfo.setAge(newAgeL);
                    }
                    oldAgeS = newAgeS;
                    showShortToast("修改年龄成功");
                } else {
                    Log.d(myTag, "code:" +code );
                    showShortToast("修改年龄失败");
                }
                AlertDialogUtil.LoadingDismis(alert);
            }
        };
        // Confirms an education change by copying newEducation into the view and userInfo only on
        // "1001".
        updateEducationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    tv_mine_education.setText(newEducation);
                    if (userInfo != null) {
                        userInfo.setEducation(newEducation);
                    }
                    showShortToast("修改学历成功");
                } else {
                    Log.d(myTag, "code:" +code );
                    showShortToast("修改学历失败");
                }
                AlertDialogUtil.LoadingDismis(alert);
            }
        };
        // Confirms an industry change the same way, copying newIndustry only on "1001".
        updateIndustryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String code = intent.getExtras().getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    tv_mine_industry.setText(newIndustry);
                    if (userInfo != null) {
                        userInfo.setIndustry(newIndustry);
                    }
                    showShortToast("修改所在行业成功");

                } else {
                    Log.d(myTag, "code:" +code );
                    showShortToast("修改所在行业失败");
                }
                AlertDialogUtil.LoadingDismis(alert);
            }
        };
        // Each action string ties one receiver to the broadcast its service call answers with.
        // onDestroy unregisters all eight.
        MyAndroidUtils.registerAppReceiver(this, updateIndustryReceiver, new IntentFilter("BROADCAST_UPDATE_INDUSTRY"));
        MyAndroidUtils.registerAppReceiver(this, updateEducationReceiver, new IntentFilter("BROADCAST_UPDATE_EDUCATION"));
        MyAndroidUtils.registerAppReceiver(this, updateAgeReceiver, new IntentFilter("BROADCAST_UPDATE_AGE"));
        MyAndroidUtils.registerAppReceiver(this, updateGenderReceiver, new IntentFilter("BROADCAST_UPDATE_GENDER"));
        MyAndroidUtils.registerAppReceiver(this, getAddressListReceiver, new IntentFilter("BROADCAST_GET_ADDRESS_LIST"));
        MyAndroidUtils.registerAppReceiver(this, getMineInfoReceiver, new IntentFilter("BROADCAST_GET_MINEINFO_RESULT"));
        MyAndroidUtils.registerAppReceiver(this, updatePictureReceiver, new IntentFilter("BROADCAST_UPDATE_PICTURE"));
        MyAndroidUtils.registerAppReceiver(this, refreshAddressReceiver,new IntentFilter("BROADCAST_REFRESH_ADDRESS"));

        // First load. Its answers arrive at getMineInfoReceiver and getAddressListReceiver.
        mineInfoService.GetCustomerInfoByUserID(userId);
        addressInfoService.getAddressInfo(userId + "");
    }


    /**
     * Redraws the profile from a fetched UserInfo. It also caches the address and sets oldAgeS and
     * safetyLeave, which later dialogs and onActivityResult read.
     */
    private void initUserInfo(UserInfo userInfo) {
        String url = userInfo.getUserPhoto();
        address = userInfo.getAddress();
        // With no photo URL the app logo is shown. Otherwise Glide loads the URL after
        // AlimmdnUtil.modifyImagePath rewrites it with 80 by 80, showing img_loading while loading
        // and app_logo on error.
        if (url == null || "".equals(url)) {
            circleimg_mine_picture.setImageResource(R.drawable.app_logo);
        } else {
            GlideLoadConfig defConfig = new GlideLoadConfig.Builder()
                    .setCropType(0)              //加载类型
                    .setAsBitmap(true)                               //asBitmap
                    .setPlaceHolderResId(R.drawable.img_loading)     //占位符
                    .setErrorResId(R.drawable.app_logo)       //错误占位符
                    .setDiskCacheStrategy(GlideLoadConfig.DiskCache.SOURCE)  //缓存策略
                    .setPrioriy(GlideLoadConfig.LoadPriority.HIGH)           //优先级
                    .build();
            GlideUtils.loadStringRes(circleimg_mine_picture, AlimmdnUtil.modifyImagePath(url, 80, 80),defConfig,null);
        }
        String nickName = userInfo.getNickname();
        // A missing or empty nickname falls back to the phone number, so the row is never blank
        // for a user who has a number.
        if (nickName == null || nickName.equals("")) {
            nickName = userInfo.getUserTel();
        }
        tv_mine_nickname.setText(nickName);

        // Only a non-empty address changes the label to the "set" string; an empty one leaves the
        // layout's default text.
        if (!TextUtils.isEmpty(address)) {
            tv_mine_address.setText(getResources().getString(R.string.mine_info_setting));
        }

        safetyLeave = userInfo.getSafetyleave();
        safeLeave(safetyLeave);

        tv_mine_tel.setText(userInfo.getUserTel());
        tv_mine_email.setText(userInfo.getUserEmail());
        int cardIdisPass = userInfo.getCardIdispass();
        // A real-name status of 1 means set; 0 and any other value show "unset".
        switch (cardIdisPass) {
            case 0:
                tv_mine_realname.setText(getResources().getString(R.string.mine_info_unsetting));
                break;
            case 1:
                tv_mine_realname.setText(getResources().getString(R.string.mine_info_setting));
                break;
            default:
                tv_mine_realname.setText(getResources().getString(R.string.mine_info_unsetting));
                break;
        }
        long age = userInfo.getAge();
        LogUtil.myD("1生日："+age);
        // The age is stored as seconds since the epoch, so it is multiplied by 1000 for Date; for
        // example, 86400 becomes Date(86400000L). Values of 10000 or less are treated as no
        // birthday, which leaves the field and oldAgeS unchanged.
        if (age > 10000) {
            oldAgeS = dateFormat.format(new Date(age * 1000L));
            tv_mine_age.setText(oldAgeS);
        }
        tv_mine_gender.setText(getGenderBySex(userInfo.getSex()));
        // Industry and education are written only when non-empty, so a missing value keeps
        // whatever the layout shows.
        if (!TextUtils.isEmpty(userInfo.getIndustry())) {
            tv_mine_industry.setText(userInfo.getIndustry());
        }
        if (!TextUtils.isEmpty(userInfo.getEducation())) {
            tv_mine_education.setText(userInfo.getEducation());
        }
        // Only the hint changes, to "set" or "unset". The password row's click handler makes the
        // same empty check on userInfo to pick which screen to open.
        if (TextUtils.isEmpty(userInfo.getUserPwd())) {
            tv_mine_login_pwd.setHint(getResources().getString(R.string.mine_info_unsetting));
        }else {
            tv_mine_login_pwd.setHint(getResources().getString(R.string.mine_info_setting));
        }
    }

    /**
     * Maps the level to a label: 0 is 低, 1 is 中, 2 is 高. Any other value, negative or above 2,
     * falls to the default 低.
     */
    private void safeLeave(int safetyLeave) {
        switch (safetyLeave) {
            case 0:
                tv_mine_info_safety_level.setText("低");
                break;
            case 1:
                tv_mine_info_safety_level.setText("中");
                break;
            case 2:
                tv_mine_info_safety_level.setText("高");
                break;
            default:
                tv_mine_info_safety_level.setText("低");
                break;
        }
    }



    /**
     * Dispatches row taps. Text fields open child activities for a result, while gender, birthday,
     * education and industry open in-place dialogs behind a fast-click check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The transition is set right after finish() so the custom closing animation replaces
            // the default one.
            case R.id.iv_back://返回键
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter, R.anim.h_scenecloseexit);
                break;

            case R.id.ll_mine_tel://绑定手机
                Intent intent1 = new Intent();
                String tel = tv_mine_tel.getText().toString();
                intent1.putExtra("OLD_BIND_PHONE", tel);
                intent1.setClass(this, BindingPhoneActivity.class);
                startActivityForResult(intent1, REQUESTCODE_PHONE);
                break;

            // The current email goes to the bind screen as OLD_BIND_EMAIL. The new one comes back
            // as NEW_BIND_EMAIL under REQUESTCODE_EMAIL.
            case R.id.ll_mine_email://绑定邮箱
                Intent intent = new Intent();
                String email = tv_mine_email.getText().toString();
                intent.putExtra("OLD_BIND_EMAIL", email);
                intent.setClass(this, BindingEmailActivity.class);
                startActivityForResult(intent, REQUESTCODE_EMAIL);
                break;
            // Sends the whole UserInfo parcel. On return, onActivityResult re-fetches the profile
            // instead of trusting local state.
            case R.id.ll_mine_realname://实名认证
                Intent intent2 = new Intent();
                intent2.putExtra("BUNDLE_USERINFO", userInfo);
                intent2.setClass(this, MineVerifyActivity.class);
                startActivityForResult(intent2, REQUESTCODE_REALNAME);

                break;
            // Sends the displayed nickname, which may be the phone-number fallback, as the
            // starting value for editing.
            case R.id.ll_mine_nickname:
                Intent intent3 = new Intent();
                String nickName = tv_mine_nickname.getText().toString();
                intent3.putExtra("OLD_BIND_NICKNAME", nickName);
                intent3.setClass(this, EditNicknameActivity.class);
                startActivityForResult(intent3, REQUESTCODE_NICKNAME);
                break;
            // Opens the camera/gallery/cancel popup anchored on the container view. Choosing
            // camera or gallery starts a permission request with code 100 or 101, and the answer
            // continues in onSucceed or onFailed.
            case R.id.ll_mine_picture:
                View inflate = findViewById(R.id.container);
                PhotoWindow.popup(this, inflate, R.layout.item_popupwindows, 123L, 180, new PhotoWindow.OnActionListener() {
                    @Override
                    public void onShow(final PopupWindow pop, long uid, View contentView) {
                        Button bt1 = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
                        Button bt2 = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
                        Button bt3 = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
                        // The popup is dismissed right after the request is issued; the capture or
                        // pick starts later, from onSucceed.
                        bt1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                PermissionUtil mPermiss = new PermissionUtil();
                                mPermiss.requestPermissionStorage(MineInfoActivity.this, 100,
                                        Manifest.permission.CAMERA);
                                pop.dismiss();
                            }
                        });
                        bt2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                PermissionUtil mPermiss = new PermissionUtil();
                                mPermiss.requestPermissionStorage(MineInfoActivity.this, 101,
                                        Manifest.permission.READ_EXTERNAL_STORAGE);
                                pop.dismiss();
                            }
                        });
                        bt3.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                pop.dismiss();
                            }
                        });
                    }

                    // Detaches the three button listeners when the popup closes, so the dismissed
                    // popup keeps no reference to this activity.
                    @Override
                    public void onDismiss(final PopupWindow pop, long uid, View contentView) {
                        Button bt1 = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
                        Button bt2 = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
                        Button bt3 = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
                        bt1.setOnClickListener(null);
                        bt2.setOnClickListener(null);
                        bt3.setOnClickListener(null);
                    }
                });
                break;
            // addressCount comes from the last address-list broadcast. Before that arrives it is
            // 0, so an early tap goes to the add screen.
            case R.id.ll_mine_address://设置收货地址
                Intent intent5 = new Intent();
                if (addressCount <= 0) {
                    intent5.setClass(this, AddAddressActivity.class);
                } else {
                    intent5.setClass(this, AddressActivity.class);
                }
                startActivity(intent5);
                break;
            case R.id.ll_mine_gender:
                // A tap is ignored while StringTool.isFastClick() returns true.
                if (!StringTool.isFastClick()) {
                    showSexChooseDialog();
                }
                break;
            case R.id.ll_mine_age:
                if (!StringTool.isFastClick()) {
                    showSelectDateDialog();
                }
                break;
            case R.id.ll_mine_education:
                if (!StringTool.isFastClick()) {
                    showEducationChooseDialog();
                }
                break;
            case R.id.ll_mine_industry:
                if (!StringTool.isFastClick()) {
                    showIndustryChooseDialog();
                }
                break;
            case R.id.ll_mine_login_pwd:
                if (!StringTool.isFastClick()) {
                    if (userInfo != null) {
                        // An empty stored password means the user has none yet, so the set screen
                        // opens; otherwise the edit screen opens. Both get the UserInfo parcel.
                        if (TextUtils.isEmpty(userInfo.getUserPwd())) {
                            Intent myIntent = new Intent();
                            myIntent.putExtra("BUNDLE_USERINFO", userInfo);
                            myIntent.setClass(MineInfoActivity.this, SetLoginPwdActivity.class);
                            startActivityForResult(myIntent, REQUESTCODE_SET_LOGIN_PWD);
                        }else {
                            Intent myIntent = new Intent();
                            myIntent.putExtra("BUNDLE_USERINFO", userInfo);
                            myIntent.setClass(MineInfoActivity.this, EditLoginPwdActivity.class);
                            startActivityForResult(myIntent, REQUESTCODE_EDIT_LOGIN_PWD);
                        }
                    } else {
                        LogUtil.myD(myTag + "," + "userInfo is null");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values picked in a dialog but not yet confirmed. The update receivers copy them into views
     * and userInfo only when the server returns "1001".
     */
    private String newGender = "";
    private long newAgeL = 0;
    private String newAgeS = "";
    /**
     * Last confirmed birthday string in "yyyy-M-d" form. It is empty until one is loaded or saved,
     * and that empty state makes the date dialog open on its default.
     */
    private String oldAgeS = "";
    private String newEducation = "";
    private String newIndustry = "";

    /**
     * Sex codes: 0 is 男, 1 is 女, and any other value is 未设置. getSexByGender is the reverse and
     * maps unknown labels to -1.
     */
    private String getGenderBySex(int sex) {
        String genderValue;
        if (sex == 0) {
            genderValue = "男";
        }else if (sex == 1) {
            genderValue = "女";
        }else {
            genderValue = "未设置";
        }
        return genderValue;
    }

    private int getSexByGender(String gender) {
        int sex;
        if ("男".equals(gender)) {
            sex = 0;
        }else if ("女".equals(gender)) {
            sex = 1;
        }else {
            sex = -1;
        }
        return sex;
    }

    /**
     * 性别选择
     */
    private void showSexChooseDialog() {
        // The array order matches the sex codes, index 0 is 男 and index 1 is 女, so the tapped
        // index is sent to the server directly as the new sex.
        final String[] sexArry = new String[]{"男", "女"};// 性别选择
        int checkedItem = 0;
        if (userInfo != null) {
            // Pre-selects the user's current gender by finding its label in the array.
            checkedItem = StringTool.getIndexByValue(sexArry, getGenderBySex(userInfo.getSex()));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MineInfoActivity.this);
        builder.setTitle("请选择性别");
        // Picking an item sends the update at once; there is no confirm button. newGender holds
        // the label until updateGenderReceiver answers.
        builder.setSingleChoiceItems(sexArry, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                newGender = sexArry[which];
                mineInfoService.UpdateCustmerInfoSex(userId, which);
                alert = AlertDialogUtil.LoadingDefault(MineInfoActivity.this, "进行中···");
                alert.show();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //日期选择对话框
    private void showSelectDateDialog() {
        // Builds the birthday picker. Confirming sends the new date only if it differs from
        // oldAgeS, and the picker opens on the saved birthday when there is one.
        final SelectDateDialog mSelectDateDialog = new SelectDateDialog(MineInfoActivity.this);

        mSelectDateDialog.setOnClickListener(new SelectDateDialog.OnClickListener() {
            @Override
            public boolean onSure(int mYear, int mMonth, int mDay, long time) {
                // The string is built without padding so it matches the "yyyy-M-d" form of
                // oldAgeS; for example, month 3 and day 7 give a string ending in "-3-7". Padding
                // here would make an unchanged date look different.
                newAgeS = mYear + "-" + mMonth + "-" + mDay;
                try {
                    // Dividing by 1000 turns milliseconds into the seconds unit that initUserInfo
                    // multiplies back. If parsing throws, the stack trace is printed and newAgeL
                    // keeps its previous value.
                    newAgeL = dateFormat.parse(newAgeS).getTime()/1000;
                    LogUtil.myD("选择是时间:" + newAgeS + "------" + newAgeL);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Picking the already-saved date sends no request and shows no loading dialog.
                if (!oldAgeS.equals(newAgeS)) {
                    mineInfoService.UpdateCustmerInfoAge(userId,newAgeL);
                    alert = AlertDialogUtil.LoadingDefault(MineInfoActivity.this, "进行中···");
                    alert.show();
                }else {
                    LogUtil.myD("没有修改生日");
                }
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        // oldAgeS splits into year, month and day. A part with a leading zero, such as 03, is cut
        // to 3 before parsing, and the dialog reopens on those numbers.
        if (!TextUtils.isEmpty(oldAgeS)) {
            String[] times = oldAgeS.split("-");
            int mYear = Integer.parseInt(times[0]);
            int mMonth;
            if (times[1].startsWith("0")) {
                mMonth = Integer.parseInt(times[1].substring(1));
            }else {
                mMonth = Integer.parseInt(times[1]);
            }
            int mDay;
            if (times[2].startsWith("0")) {
                mDay = Integer.parseInt(times[2].substring(1));
            }else {
                mDay = Integer.parseInt(times[2]);
            }
            LogUtil.myD("oldAges:" + oldAgeS + "," + mYear + "," + mMonth + "," + mDay);
            mSelectDateDialog.show(mYear, mMonth, mDay);
        }else {
            // With no saved birthday, the picker starts at year 1980, month 1, day 1.
            mSelectDateDialog.show(1980,1,1);
        }
    }

    /**
     * 学历选择
     */
    private void showEducationChooseDialog() {
        // Options come from the educationList array resource, and the current education is
        // pre-selected by matching its text.
        final String[] educations = getResources().getStringArray(R.array.educationList);//学历级别
        int checkedItem = 0;
        if (userInfo != null) {
            checkedItem = StringTool.getIndexByValue(educations, userInfo.getEducation());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MineInfoActivity.this);
        builder.setTitle("请选择学历");
        builder.setSingleChoiceItems(educations, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                newEducation = educations[which];
                // The chosen text itself, not an index, is sent to the server and later stored in
                // userInfo.
                mineInfoService.UpdateCustmerInfoEducation(userId,educations[which]);
                alert = AlertDialogUtil.LoadingDefault(MineInfoActivity.this, "进行中···");
                alert.show();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 行业选择
     */
    private void showIndustryChooseDialog() {
        // Same flow as education, but the options come from industryList.
        final String[] industrys = getResources().getStringArray(R.array.industryList);//行业划分
        int checkedItem = 0;
        if (userInfo != null) {
            checkedItem = StringTool.getIndexByValue(industrys, userInfo.getIndustry());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MineInfoActivity.this);
        builder.setTitle("请选择所在行业");
        builder.setSingleChoiceItems(industrys, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                newIndustry = industrys[which];
                mineInfoService.UpdateCustmerInfoIndustry(userId,industrys[which]);
                alert = AlertDialogUtil.LoadingDefault(MineInfoActivity.this, "进行中···");
                alert.show();
                dialog.dismiss();
            }
        });
        // The builder is passed to AlertDialogUtil.setDialogBuilder rather than shown here with
        // builder.show().
        AlertDialogUtil.setDialogBuilder(builder,this);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        //执行拍照前,先判断SD卡是否存在
        String sdState = Environment.getExternalStorageState();
        // Stops with a toast when external storage is not mounted, since the capture target lives
        // there.
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            showShortToast("内存卡不存在");
            return;
        }
        try {
            // Asks MediaStore for a new empty image entry to serve as the capture target. If no
            // URI comes back, a timestamped qipai_ .png file in the app folder from FileUtils is
            // used instead.
            photoUri = getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            if (photoUri == null) {
                File file = new File(FileUtils.getFileAddress(5, "qipai", this), "qipai_" + System.currentTimeMillis() + ".png");
                photoUri = Uri.fromFile(file);
            }
            LogUtil.myD("photeUri:" + photoUri);
            // EXTRA_OUTPUT makes the camera write the full image to photoUri, which is why the
            // TAKE_PICTURE result crops photoUri.
            Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
            i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(i, TAKE_PICTURE);

        } catch (Exception e) {
            e.printStackTrace();
            showShortToast("相册异常");
        }
    }

    /**
     * 通过图库获取图片
     */
    private void selectPhoto() {
        // Opens any image picker. MyAndroidUtils.androidVersion() only decides which of two
        // request codes is used, and onActivityResult handles both the same way.
        Intent opencamera = new Intent(Intent.ACTION_GET_CONTENT);
        opencamera.setType("image/*");
        if (MyAndroidUtils.androidVersion()) {
            startActivityForResult(opencamera, CHOOSE_PICTURE2);
        } else {
            startActivityForResult(opencamera, CHOOSE_PICTURE1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled child screen changes nothing.
        // The cases below that read data expect it to be non-null.
        if (resultCode == RESULT_OK) {
            Uri dataUri;
            switch (requestCode) {
                case CHOOSE_PICTURE1:// 相册
                    // Both gallery codes take the picked image URI from data and send it to the
                    // crop step.
                    dataUri = data.getData();
                    beginCrop(dataUri);
                    break;
                case TAKE_PICTURE:// 照相
                    // The camera result uses the stored photoUri, because the camera wrote to that
                    // target rather than returning a URI.
                    beginCrop(photoUri);
                    break;
                case REQUESTCODE_EMAIL:
                    String email = data.getStringExtra("NEW_BIND_EMAIL");
                    // Whether an email existed is checked before the new one is shown. Only a
                    // first binding raises the level by one; for example, 1 becomes 2, which shows
                    // 高.
                    boolean hadEmail = !TextUtils.isEmpty(tv_mine_email.getText());
                    tv_mine_email.setText(email);
                    if (!hadEmail) {
                        safetyLeave += 1;
                        safeLeave(safetyLeave);
                    }
                    break;
                case REQUESTCODE_PHONE:
                    String phone = data.getStringExtra("NEW_BIND_PHONE");
                    tv_mine_tel.setText(phone);
                    break;
                case REQUESTCODE_NICKNAME:
                    String nickName = data.getStringExtra("NEW_BIND_NICKNAME");
                    // The new nickname is also saved to SharedPreferencesLogin under NICKNAME,
                    // beside the on-screen label.
                    SharedPreferencesLogin.getInstance(this).setString("NICKNAME",nickName);
                    tv_mine_nickname.setText(nickName);
                    break;
                case REQUESTCODE_REALNAME:
                    tv_mine_realname.setHint(getResources().getString(R.string.mine_info_setting));
                    // Re-fetches the profile so the real-name status and the userInfo parcel come
                    // from the server.
                    mineInfoService.GetCustomerInfoByUserID(userId);
                    break;
                case CHOOSE_PICTURE2: // 相册
                    Uri selectedImage;
                    selectedImage = data.getData();
                    beginCrop(selectedImage);
                    break;
                case CUT_PHOTO://裁剪之后
                    handleCrop(data);
                    break;
                case REQUESTCODE_SET_LOGIN_PWD:
                    tv_mine_login_pwd.setHint(getResources().getString(R.string.mine_info_setting));
                    // Re-fetches so userInfo gets the stored password. The password row tests that
                    // field to decide between the set and edit screens.
                    mineInfoService.GetCustomerInfoByUserID(userId);
                    LogUtil.myD("收到设置登录密码回调");
                    break;
                case REQUESTCODE_EDIT_LOGIN_PWD:
                    // Editing keeps a password in place, so only the hint is refreshed, with no
                    // re-fetch.
                    tv_mine_login_pwd.setHint(getResources().getString(R.string.mine_info_setting));
                    LogUtil.myD("收到修改登录密码回调");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪
     *
     * @param uri
     */
    public void beginCrop(Uri uri) {
        // Sends the image to a crop activity. The read-URI grant lets that activity open content
        // URIs owned by this app, and the result returns under CUT_PHOTO.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 150 by 150 output gives a square, small avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // return-data asks for the cropped bitmap inside the result extras under "data", which
        // handleCrop reads.
        intent.putExtra("return-data", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CUT_PHOTO);
    }

    private void handleCrop(Intent result) {
        if (result != null) {
            Bundle extras = result.getExtras();
            if (extras != null) {
                // If there is no result Intent or it has no extras, nothing is uploaded and no
                // loading dialog appears.
                bitPicture = extras.getParcelable("data");
                //压缩头像图片
                LogUtil.myD("压缩前：" + ImageUtil.getBitmapSize(bitPicture));
                // The bitmap is shrunk by ImageUtil.compressImage with 200 before encoding. The
                // sizes before and after are logged.
                bitPicture = ImageUtil.compressImage(bitPicture, 200);
                LogUtil.myD("压缩后：" + ImageUtil.getBitmapSize(bitPicture));
                String result2 = ImageUtil.bitmapToBase64(bitPicture);
                //执行上传修改用户头像的操作
                mineInfoService.Updateportrait(String.valueOf(userId), result2);
                alert = AlertDialogUtil.LoadingDefault(MineInfoActivity.this, "上传中···");
                alert.show();
            }
        }
    }

    /**
     * Created in initData and released in onDestroy. They live as fields so the same instances can
     * be unregistered.
     */
    private BroadcastReceiver getMineInfoReceiver;
    private BroadcastReceiver updatePictureReceiver;
    private BroadcastReceiver refreshAddressReceiver;
    private BroadcastReceiver getAddressListReceiver;
    private BroadcastReceiver updateIndustryReceiver;
    private BroadcastReceiver updateEducationReceiver;
    private BroadcastReceiver updateAgeReceiver;
    private BroadcastReceiver updateGenderReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All eight receivers registered in initData are unregistered here, so no broadcast
        // reaches a destroyed activity.
        unregisterReceiver(getMineInfoReceiver);
        unregisterReceiver(updatePictureReceiver);
        unregisterReceiver(refreshAddressReceiver);
        unregisterReceiver(getAddressListReceiver);
        unregisterReceiver(updateIndustryReceiver);
        unregisterReceiver(updateAgeReceiver);
        unregisterReceiver(updateGenderReceiver);
        unregisterReceiver(updateEducationReceiver);

        // Click listeners are detached and the references cleared for the back button and five of
        // the rows.
        if (iv_back != null) {
            iv_back.setOnClickListener(null);
            iv_back = null;
        }
        if (ll_mine_picture != null) {
            ll_mine_picture.setOnClickListener(null);
            ll_mine_picture = null;
        }
        if (ll_mine_nickname != null) {
            ll_mine_nickname.setOnClickListener(null);
            ll_mine_nickname = null;
        }
        if (ll_mine_address != null) {
            ll_mine_address.setOnClickListener(null);
            ll_mine_address = null;
        }
        if (ll_mine_email != null) {
            ll_mine_email.setOnClickListener(null);
            ll_mine_email = null;
        }
        if (ll_mine_realname != null) {
            ll_mine_realname.setOnClickListener(null);
            ll_mine_realname = null;
        }
    }

    /**
     * Hands the system permission result to AndPermission. Because this activity is passed as the
     * listener, the result arrives at onSucceed or onFailed with the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 交给AndPermission分发权限回调
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Code 100 came from the camera button and 101 from the gallery button; each starts its flow
     * only after permission is granted.
     */
    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        if (requestCode == 100)
            takePhoto();
        else if (requestCode == 101)
            selectPhoto();
    }

    /**
     * Both codes show the same permission-error toast.
     */
    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        if (requestCode == 100)
            MyAndroidUtils.showShortToast(this, getResources().getString(R.string.get_permission_error));
        else if (requestCode == 101)
            MyAndroidUtils.showShortToast(this, getResources().getString(R.string.get_permission_error));
        // When a denied permission can no longer be requested, AndPermission's settings dialog is
        // shown with request code 300 so the user can grant it manually.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 弹框提示用户手动开启。
            AndPermission.defaultSettingDialog(this, 300).show();
        }
    }
}
