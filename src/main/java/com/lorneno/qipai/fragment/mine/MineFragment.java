/*
 * Builds the user's personal page: nickname, avatar, background image, silver count, balance,
 * deposit, unread-message badge, order badges and a VIP mark, plus entry rows that open other
 * screens. The views are filled by broadcast receivers that initData registers on the application
 * context, while GetCustomerInfoByUserID and onResume start the fetches through the four service
 * singletons. Changing the background runs as a chain: tap, popup, permission request, camera or
 * gallery, ClipImageActivity, then a base64 upload through SetUserBG, whose reply applies the held
 * bitmap and closes the loading dialog. Avatar and background are drawn only after storage
 * permission is granted, because initMine requests it and onSucceed then calls showPhoto. Views
 * must be bound before initData runs, and onDestroy unregisters the receivers and drops every
 * reference.
 */
package com.lorneno.qipai.fragment.mine;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.activity.mine.MyMessageActivity;
import com.lorneno.qipai.activity.mine.MyQrCodeActivity;
import com.lorneno.qipai.activity.mine.balance.DepositActivity;
import com.lorneno.qipai.activity.mine.balance.MyBalanceActivity;
import com.lorneno.qipai.activity.mine.friend.FriendCircleCommunionActivity2;
import com.lorneno.qipai.activity.mine.join.JoinCommonActivity;
import com.lorneno.qipai.activity.mine.order.MyOrderActivity;
import com.lorneno.qipai.activity.mine.self.MineInfoActivity;
import com.lorneno.qipai.activity.mine.setting.SettingActivity;
import com.lorneno.qipai.activity.mine.silver.MySilverActivity;
import com.lorneno.qipai.activity.webview.EarnMoneyActivity;
import com.lorneno.qipai.clipImage.ClipImageActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.fragment.BaseFragment;
import com.lorneno.qipai.myInterface.BitmapLoadingListener;
import com.lorneno.qipai.myService.MineInfoService;
import com.lorneno.qipai.myService.OrderInfoService;
import com.lorneno.qipai.myService.SilverInfoService;
import com.lorneno.qipai.myService.SysNewsService;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.PermissionUtil;
import com.lorneno.qipai.tools.alimmdn.AlimmdnUtil;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.FileUtils;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.MemoryRecoveryUtil;
import com.lorneno.qipai.ui.ImageView.CircleImageView;
import com.lorneno.qipai.ui.MyPopupWindow.PhotoWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Acts as the click listener for every row wired in initView and as the AndPermission listener, so
 * the permission results forwarded from onRequestPermissionsResult arrive in onSucceed or
 * onFailed.
 */
public class MineFragment extends BaseFragment implements OnClickListener, PermissionListener {
    /* 头像文件 */
    // 拍照
    private static final int TAKE_PICTURE = 1;
    // 选择照片
    private static final int CHOOSE_PICTURE1 = 0;
    // 修改图片
    private static final int CUT_PHOTO = 7;

    // 自定义修改图片
    private static final int REQUEST_CLIP_IMAGE = 8;
    /**
     * 打开摄像头的请求码
     */
    private static final int REQUEST_CODE_PERMISSION_SD = 4;
    /**
     * 打开相册的请求码
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO = 5;
    /**
     * 文件访问
     */
    private static final int REQUEST_CODE_PERMISSION_FILE = 9;

    /**
     * Passed to the settings dialog in onFailed; onActivityResult reacts to it only when that
     * screen returns RESULT_OK.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    private ImageView iv_vip;
    private RelativeLayout rl_background;
    private CircleImageView circleimg;
    private LinearLayout ll_my_qrcode,ll_my_message, ll_my_join, ll_my_setting;
    private RelativeLayout rl_my_balance, rl_my_bank, rl_my_deposit, rl_earn_silver;
    private LinearLayout ll_friend_circle, ll_my_questions, ll_contact_customer_service;
    private TextView tv_name, tv_silver_count, tv_balance_count, tv_var_deposit, tv_message, tv_payCount, tv_receiptCount;
    private LinearLayout ll_order_all, ll_order_payment, ll_order_receipt, ll_order_return;
    /**
     * Bitmap picked for the new background; it is held between the upload in
     * handleCrop/handleCrop2 and SetUserBGReceiver, which paints it once the reply arrives, and it
     * is recycled in onDestroy.
     */
    private Bitmap bitPicture;
    /**
     * Each receiver is registered in initData and unregistered in onDestroy; the action each one
     * listens for is set at registration, not here.
     */
    private BroadcastReceiver pictureReceiver, getMineInfoReceiver, mySilverReceiver, SetUserBGReceiver, refreshMineReceiver, refreshReceiver, unReadSysNewsReceiver, orderNumReceiver
            , autoRefreshMineReceiver, vipReceiver, groupBuyOrderNumReceiver;
    /**
     * Logged-in user id from SharedPreferencesLogin; it is re-read before each full refresh so a
     * new login is picked up without recreating the fragment.
     */
    private int userId;
    private MineInfoService mineInfoService;
    private SilverInfoService silverInfoService;
    private SysNewsService sysNewsService;
    private OrderInfoService orderInfoService;
    /**
     * Last silver count from mySilverReceiver, passed on to MySilverActivity; it stays null until
     * the first broadcast arrives.
     */
    private String silverCount;
    /**
     * Starts as an empty UserInfo and is replaced by getMineInfoReceiver, which may set it to null
     * when the bundle lacks the parcel; the QR-code row and showPhoto read it.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Application context used both to register and to unregister the receivers, so the two calls
     * always use the same context.
     */
    private Context mContext;
    private Activity mActivity;
    private View view;
    private ImageView iv_new_icon;
    /**
     * Persisted flag that becomes 1 once the earn-silver row has been tapped.
     */
    private int new_function_icon = 0;
    /**
     * Loading dialog shown during a background upload; it is created in handleCrop/handleCrop2 and
     * dismissed and cleared by SetUserBGReceiver.
     */
    private AlertDialog alert;
    /**
     * Where the camera writes its picture; takePhoto sets it and the TAKE_PICTURE result reads it
     * back, because a capture with EXTRA_OUTPUT need not return the image in the result intent.
     */
    private Uri photoUri;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Captures both contexts first, then binds views before initData, because initData changes
     * iv_new_icon and its receivers and first fetch write to the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity().getApplicationContext();
        mActivity = getActivity();
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Reads the stored user id and flag, gets the service singletons, builds and registers the
     * receivers, then starts the first fetch; the receivers must exist before
     * GetCustomerInfoByUserID so no reply is missed.
     */
    private void initData() {
        userId = SharedPreferencesLogin.getInstance(mContext).getId();
        new_function_icon = SharedPreferencesRole.getInstance(mContext).getInt("NEW_FUNCTION_ICON", 0);
        sysNewsService = SysNewsService.getInstance(mContext);
        silverInfoService = SilverInfoService.getInstance(mContext);
        mineInfoService = MineInfoService.getInstance(mContext);
        orderInfoService = OrderInfoService.getInstance(mContext);
        if (new_function_icon > 0) {
            iv_new_icon.setVisibility(View.GONE);
        } else {
            iv_new_icon.setVisibility(View.GONE);
        }
        // New avatar as a base64 string: when the flag equals "1001" it is decoded and shown in
        // the circle image, any other flag (null included) goes to errorToast with that flag.
        pictureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    String byteStr = myBundle.getString("BUNDLE_PICTURE_BYTE");
                    Bitmap bit = ImageUtil.base64ToBitmap(byteStr);
                    circleimg.setImageBitmap(bit);
                } else {
                    errorToast("修改头像失败", code);
                }
            }
        };
        // Profile reply: a non-null UserInfo fills name, balance and deposit through initMine,
        // which also starts the storage-permission request that leads to showPhoto, and is then
        // cached with saveUserInfo.
        getMineInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                userInfo = myBundle.getParcelable("BUNDLE_MINE_INFO");
                if (userInfo != null) {
                    initMine(userInfo);
                    //保存userInfo
                    MyAndroidUtils.saveUserInfo(mContext, userInfo);
                } else {
                    showShortToast("获取用户信息失败");
                }
            }
        };
        // Silver count reply; a null or empty count is shown as "0", any other string is shown as
        // received, e.g. "35" shows 35.
        mySilverReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    silverCount = myBundle.getString("BUNDLE_SILVER_COUNT");
                    // TextUtils.isEmpty also covers null, so a missing BUNDLE_SILVER_COUNT shows
                    // "0" instead of the text "null".
                    if (TextUtils.isEmpty(silverCount)) {
                        tv_silver_count.setText("0");
                    } else {
                        tv_silver_count.setText("" + silverCount);
                    }
                } else {
                    errorToast("获取我的银子失败,userId:" + userId + "code:", code);
                    LogUtil.myD(myTag + ",获取我的银子失败,userId:" + userId + ";code:" + code);
                }
            }
        };
        // Refetches only the profile, using the userId already held and without checking login,
        // unlike refreshMineReceiver, which re-reads the id and refreshes everything.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mineInfoService.GetCustomerInfoByUserID(userId);
            }
        };
        // Fired on the login action; re-reads the stored id so the page shows the user who just
        // logged in, then runs the full refresh.
        refreshMineReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                userId = SharedPreferencesLogin.getInstance(mContext).getId();
                GetCustomerInfoByUserID();
            }
        };
        // Same refresh as refreshMineReceiver under a separate action, with a log line to tell the
        // two apart.
        autoRefreshMineReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                userId = SharedPreferencesLogin.getInstance(mContext).getId();
                GetCustomerInfoByUserID();
                LogUtil.myD(myTag + ",自动刷新我的页面信息");
            }
        };
        // Unread-message reply; the count is kept in the static Constants.UNREAD_SYSNEWS so
        // onResume and the message row can use it later without asking again.
        unReadSysNewsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    String count = myBundle.getString("BUNDLE_OBJECT");
                    // The count must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException for null or any other text.
                    Constants.UNREAD_SYSNEWS = Integer.parseInt(count);
                    if (Constants.UNREAD_SYSNEWS > 0) {
                        tv_message.setVisibility(View.VISIBLE);
                        // Caps the badge at two digits: 42 shows "42", 99 shows "99", 100 or 150
                        // shows "99+"; zero or below hides it.
                        if (Constants.UNREAD_SYSNEWS < 100) {
                            tv_message.setText("" + Constants.UNREAD_SYSNEWS);
                        } else {
                            tv_message.setText("99+");
                        }
                    } else {
                        tv_message.setVisibility(View.GONE);
                    }
                } else {
                    // A "1002" flag changes nothing, so the badge keeps its previous state; any
                    // other flag goes to errorToast.
                    if (code != null && code.equals("1002")) {
                        //数据库为0
                    } else {
                        errorToast("获取未读站内信失败", code);
                    }
                }
            }
        };
        // Order-count reply with two ints defaulting to 0; each badge shows only when its count is
        // above zero, e.g. pay 3 and receipt 0 shows "3" on payment and hides the receipt badge.
        orderNumReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    //待支付数量
                    int payCount = myBundle.getInt("BUNDLE_PAY_COUNT", 0);
                    //待收货数量
                    int receiptCount = myBundle.getInt("BUNDLE_RECEIPT_COUNT", 0);
                    if (payCount > 0) {
                        tv_payCount.setVisibility(View.VISIBLE);
                        setMessageSize(tv_payCount, payCount);
                    } else {
                        tv_payCount.setVisibility(View.GONE);
                    }
                    if (receiptCount > 0) {
                        tv_receiptCount.setVisibility(View.VISIBLE);
                        setMessageSize(tv_receiptCount, receiptCount);
                    } else {
                        tv_receiptCount.setVisibility(View.GONE);
                    }
                } else if (code != null && code.equals("1002")) {
                    tv_payCount.setVisibility(View.GONE);
                    tv_receiptCount.setVisibility(View.GONE);
                } else {
                    errorToast("获取未处理订单失败", code);
                }
            }
        };
        // Reply to the background upload; under "1001" it paints bitPicture, the bitmap just sent,
        // and resets the height, so the page shows the new image without downloading it again.
        SetUserBGReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    MyAndroidUtils.setBackgroundForRL(mContext, bitPicture, rl_background);
                    setBgHeight();
                    MyAndroidUtils.showShortToast(mContext, "修改背景成功");
                } else if (code != null && code.equals("1002")) {
                    MyAndroidUtils.showShortToast(mContext, "修改背景失败");
                } else {
                    // Flags other than "1001" and "1002" are handed to returnCodePrompt together
                    // with the bundle.
                    MyAndroidUtils.returnCodePrompt(mContext, code, myBundle);
                }
                // Runs in every branch, so the loading dialog closes whatever the outcome, and
                // alert is cleared for the next upload.
                AlertDialogUtil.LoadingDismis(alert);
                alert = null;
            }
        };
        //VIP用户
        vipReceiver = new BroadcastReceiver() {
            // VIP badge shows only under "1001"; every other flag, null included, hides it.
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {
                    iv_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_vip.setVisibility(View.GONE);
                }
            }
        };
        // Re-requests the order counts; the null check is needed because onDestroy sets
        // orderInfoService to null.
        groupBuyOrderNumReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (orderInfoService != null) {
                    orderInfoService.getOrderCount(userId);
                    LogUtil.d(myTag, "团购支付成功刷新订单数");
                }
            }
        };
        // The action is built from myTag, the same string GetIsVip receives, so the VIP reply
        // reaches only this receiver.
        MyAndroidUtils.registerAppReceiver(mContext, vipReceiver, new IntentFilter(myTag + "vip"));
        MyAndroidUtils.registerAppReceiver(mContext, SetUserBGReceiver, new IntentFilter("BROADCAST_UPDATE_BG"));
        MyAndroidUtils.registerAppReceiver(mContext, orderNumReceiver, new IntentFilter("BROADCAST_ORDER_COUNT"));
        MyAndroidUtils.registerAppReceiver(mContext, unReadSysNewsReceiver, new IntentFilter("BROADCAST_UNREAD_COUNT"));
        MyAndroidUtils.registerAppReceiver(mContext, refreshMineReceiver, new IntentFilter("BROADCAST_LOGIN_SUCCESSED"));
        MyAndroidUtils.registerAppReceiver(mContext, autoRefreshMineReceiver, new IntentFilter("BROADCAST_AUTO_REFRESH_MINE"));
        MyAndroidUtils.registerAppReceiver(mContext, refreshReceiver, new IntentFilter("BROADCAST_MINE_REFRESH"));
        MyAndroidUtils.registerAppReceiver(mContext, pictureReceiver, new IntentFilter("BROADCAST_MINE_FRAGMENT_PICTURE"));
        MyAndroidUtils.registerAppReceiver(mContext, getMineInfoReceiver, new IntentFilter("BROADCAST_GET_MINEINFO_RESULT"));
        MyAndroidUtils.registerAppReceiver(mContext, mySilverReceiver, new IntentFilter("BROADCAST_MY_SILVER"));
        MyAndroidUtils.registerAppReceiver(mContext, groupBuyOrderNumReceiver, new IntentFilter("BROADCAST_GROUP_BUY_ORDER_COUNT"));
        // First fetch; it does nothing when no user is logged in, leaving the default views.
        GetCustomerInfoByUserID();
    }

    /**
     * Two-digit cap shared by the badges: 7 gives "7", 99 gives "99", 100 gives "99+".
     */
    private void setMessageSize(TextView textView, int count) {
        textView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * 根据用户ID获取信息
     */
    private void GetCustomerInfoByUserID() {
        // Re-reads the id and gets any service onDestroy has set to null before calling it; all
        // five requests go out only when a user is logged in, and their replies come back through
        // the receivers.
        userId = SharedPreferencesLogin.getInstance(mContext).getId();
        if (mineInfoService == null) {
            mineInfoService = MineInfoService.getInstance(mContext);
        }
        if (silverInfoService == null) {
            silverInfoService = SilverInfoService.getInstance(mContext);
        }
        if (sysNewsService == null) {
            sysNewsService = SysNewsService.getInstance(mContext);
        }
        if (orderInfoService == null) {
            orderInfoService = OrderInfoService.getInstance(mContext);
        }
        if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
            //获取用户信息
            mineInfoService.GetCustomerInfoByUserID(userId);
            //获取银子
            silverInfoService.getSilverCount(userId);
            //判断是否有未读站内信
            sysNewsService.getUnreadCount(userId);
            //获取我的订单页面数量显示
            orderInfoService.getOrderCount(userId);
            //是否VIP
            mineInfoService.GetIsVip(userId, myTag + "vip");
        }
    }

    /**
     * 显示头像和背景
     */
    private void showPhoto(UserInfo userInfo) {
        // Shows avatar then background, each from a local cache file when one exists, otherwise by
        // download; an empty URL falls back to a bundled default image.
        String url = userInfo.getUserPhoto();
        if (!TextUtils.isEmpty(url)) {
            // Cache path is the local name derived from the URL under APP_USER_PIC_URL with ".cwj"
            // appended; only an existing file skips the download.
            String localImgUrl = ImageUtil.localImageUrl(url, Constants.APP_USER_PIC_URL) + ".cwj";
            File f = new File(localImgUrl);
            if (f.exists()) {
                Bitmap bitmap = ImageUtil.getSmallBitmap(localImgUrl);
                circleimg.setImageBitmap(bitmap);
            } else {
                // Requests an 80 by 80 variant of the avatar URL, saves the bitmap under the name
                // getSelfImageNameByUrl gives, then shows it; a failed save is only logged and the
                // image is still shown.
                GlideUtils.loadBitmap(mContext, AlimmdnUtil.modifyImagePath(url, 80, 80), new BitmapLoadingListener() {
                    @Override
                    public void onSuccess(Bitmap bmp) {
                        if (bmp != null) {
                            try {
                                ImageUtil.saveImageBitmap(bmp, Constants.APP_USER_PIC_URL, ImageUtil.getSelfImageNameByUrl(url));
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtil.myD(myTag + ",保存图片失败");
                            }
                            circleimg.setImageBitmap(bmp);
                        } else {
                            LogUtil.myD(myTag + ",获取图像失败, bmp is null");
                        }
                    }

                    @Override
                    public void onError() {
                        LogUtil.myD(myTag + ",onError(),获取图像失败");
                    }
                });
            }
        } else {
            //如果头像为空，显示默认头像
            circleimg.setImageResource(R.drawable.app_logo);
        }


        //修改背景
        final String bg_url = userInfo.getBackImgUser();
        LogUtil.myD("bg_url:" + bg_url);
        // Background follows the same cache-or-download path as the avatar, but asks
        // modifyImagePath for its default size and paints via setBackgroundForRL.
        if (!TextUtils.isEmpty(bg_url)) {
            String localImgUrl = ImageUtil.localImageUrl(bg_url, Constants.APP_USER_PIC_URL) + ".cwj";
            File f = new File(localImgUrl);
            if (f.exists()) {
                Bitmap bitmap = ImageUtil.getSmallBitmap(localImgUrl);
                MyAndroidUtils.setBackgroundForRL(mContext, bitmap, rl_background);
            } else {
                GlideUtils.loadBitmap(mContext, AlimmdnUtil.modifyImagePath(bg_url), new BitmapLoadingListener() {
                    @Override
                    public void onSuccess(Bitmap bmp) {
                        if (bmp != null) {
                            try {
                                ImageUtil.saveImageBitmap(bmp, Constants.APP_USER_PIC_URL, ImageUtil.getSelfImageNameByUrl(bg_url));
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtil.myD(myTag + ",保存图片失败");
                            }
                            MyAndroidUtils.setBackgroundForRL(mContext, bmp, rl_background);
                        } else {
                            LogUtil.myD(myTag + ",获取背景墙失败, bmp is null");
                        }
                    }

                    @Override
                    public void onError() {
                        LogUtil.myD(myTag + ",onError(),获取背景墙失败");
                    }
                });
            }
        } else {
            //设置默认背景
            rl_background.setBackgroundResource(R.drawable.mine_bg);
        }
        // Runs whichever branch was taken, so the background area has the same height for cached,
        // downloaded and default images.
        setBgHeight();
    }

    /**
     * Starts the storage-permission request first; showPhoto runs only from onSucceed, so a denied
     * permission leaves the avatar and background unchanged while name and amounts still update.
     */
    private void initMine(UserInfo userInfo) {
        //获取读写权限
        new PermissionUtil().requestPermissionStorage(this, mActivity, REQUEST_CODE_PERMISSION_FILE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tv_name.setText(userInfo.getNickname());
        double remark4 = userInfo.getRemark4();
        double bond = userInfo.getBond();
        // Zero or negative amounts show "0.00"; positive ones use Java's default double text, so
        // 12.5 shows "12.5" and 3.0 shows "3.0", not two decimals.
        if (remark4 <= 0) {
            tv_balance_count.setText("0.00");
        } else {
            tv_balance_count.setText("" + remark4);
        }
        if (bond <= 0) {
            tv_var_deposit.setText("0.00");
        } else {
            tv_var_deposit.setText("" + bond);
        }
    }

    /**
     * Sets the background container's height from getHeightByScale with the arguments shown; the
     * null check covers calls after onDestroy has cleared rl_background.
     */
    private void setBgHeight() {
        //获取背景图片高度
        if (rl_background != null) {
            ViewGroup.LayoutParams lp = rl_background.getLayoutParams();
            lp.height = MyAndroidUtils.getHeightByScale(mActivity, 0, 0, 0, 20, 7);
            rl_background.setLayoutParams(lp);
        } else {
            LogUtil.myD("背景图片高度设置， rl_background is null");
        }
    }

    /**
     * Binds every view the other methods touch, then sets this fragment as click listener on the
     * tappable rows; the text views and iv_vip get no listener.
     */
    private void initView(View view) {
        rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);
        //头像、昵称、银子、余额、保证金
        circleimg = (CircleImageView) view.findViewById(R.id.mine_circleimg);
        ll_my_qrcode = (LinearLayout) view.findViewById(R.id.ll_my_qrcode);

        rl_my_balance = (RelativeLayout) view.findViewById(R.id.rl_my_balance);
        rl_my_deposit = (RelativeLayout) view.findViewById(R.id.rl_my_deposit);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_silver_count = (TextView) view.findViewById(R.id.tv_silver_count);
        tv_balance_count = (TextView) view.findViewById(R.id.tv_balance_count);
        tv_var_deposit = (TextView) view.findViewById(R.id.tv_var_deposit);
        rl_my_bank = (RelativeLayout) view.findViewById(R.id.rl_my_bank);

        //累计订单
        ll_order_all = (LinearLayout) view.findViewById(R.id.ll_order_all);
        ll_order_payment = (LinearLayout) view.findViewById(R.id.ll_order_payment);
        ll_order_receipt = (LinearLayout) view.findViewById(R.id.ll_order_receipt);
        ll_order_return = (LinearLayout) view.findViewById(R.id.ll_order_return);

        //消息、参团报名、设置
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        ll_my_message = (LinearLayout) view.findViewById(R.id.ll_my_message);
        ll_my_join = (LinearLayout) view.findViewById(R.id.ll_my_join);
        ll_my_setting = (LinearLayout) view.findViewById(R.id.ll_my_setting);
        tv_payCount = (TextView) view.findViewById(R.id.tv_payCount);
        tv_receiptCount = (TextView) view.findViewById(R.id.tv_receiptCount);

        //赚银子、通讯录和在线客服
        rl_earn_silver = (RelativeLayout) view.findViewById(R.id.rl_earn_silver);
        iv_new_icon = (ImageView) view.findViewById(R.id.iv_new_icon);

        ll_friend_circle = (LinearLayout) view.findViewById(R.id.ll_friend_circle);

        ll_my_questions = (LinearLayout) view.findViewById(R.id.ll_my_questions);
        ll_contact_customer_service = (LinearLayout) view.findViewById(R.id.ll_contact_customer_service);
        iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
        rl_my_balance.setOnClickListener(this);
        rl_my_deposit.setOnClickListener(this);
        rl_background.setOnClickListener(this);
        circleimg.setOnClickListener(this);
        ll_my_qrcode.setOnClickListener(this);
        rl_my_bank.setOnClickListener(this);

        ll_order_all.setOnClickListener(this);
        ll_order_payment.setOnClickListener(this);
        ll_order_receipt.setOnClickListener(this);
        ll_order_return.setOnClickListener(this);

        ll_my_message.setOnClickListener(this);
        ll_my_join.setOnClickListener(this);
        ll_my_setting.setOnClickListener(this);

        rl_earn_silver.setOnClickListener(this);
        ll_friend_circle.setOnClickListener(this);
        ll_my_questions.setOnClickListener(this);
        ll_contact_customer_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nearly every row first checks login and, when logged out, sends the user to
        // LoginActivity through userIdIsZero; the friend-circle, questions, customer-service and
        // settings rows open with no check.
        switch (v.getId()) {
            case R.id.rl_background:
                //修改背景图片
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    // Popup with three buttons; the camera and gallery buttons only ask for a
                    // permission and close the popup, and the actual camera or picker is opened by
                    // onSucceed for the matching request code.
                    PhotoWindow.popup(mActivity, rl_background, R.layout.item_popupwindows, 123, 180, new PhotoWindow.OnActionListener() {
                        @Override
                        public void onShow(final PopupWindow pop, long uid, View content) {
                            Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
                            Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
                            Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
                            bt1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // REQUEST_CODE_PERMISSION_SD makes onSucceed call takePhoto
                                    // once CAMERA is granted.
                                    new PermissionUtil().requestPermissionStorage(MineFragment.this, mActivity, REQUEST_CODE_PERMISSION_SD, Manifest.permission.CAMERA);

                                    pop.dismiss();
                                }
                            });
                            bt2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // REQUEST_CODE_PERMISSION_PHOTO makes onSucceed call
                                    // seletePhoto once read access is granted.
                                    new PermissionUtil().requestPermissionStorage(MineFragment.this, mActivity, REQUEST_CODE_PERMISSION_PHOTO, Manifest.permission.READ_EXTERNAL_STORAGE);
                                    pop.dismiss();
                                }
                            });
                            bt3.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pop.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onDismiss(PopupWindow pop, long uid, View content) {
                            Button bt1 = (Button) content.findViewById(R.id.item_popupwindows_camera);
                            Button bt2 = (Button) content.findViewById(R.id.item_popupwindows_Photo);
                            Button bt3 = (Button) content.findViewById(R.id.item_popupwindows_cancel);
                            bt1.setOnClickListener(null);
                            bt2.setOnClickListener(null);
                            bt3.setOnClickListener(null);
                        }
                    });
                } else {
                    userIdIsZero();
                }
                break;
            case R.id.ll_friend_circle:
                //通讯录
                Intent intent = new Intent();
                intent.setClass(mContext, FriendCircleCommunionActivity2.class);
                startActivity(intent);
                break;
            case R.id.mine_circleimg:
                //头像
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, MineInfoActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    userIdIsZero();
                }
                break;
            case R.id.ll_my_qrcode:
                //我的二维码
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, MyQrCodeActivity.class);
                    Bundle myBundle = new Bundle();
                    // Sends the current userInfo, which is still the empty initial object if the
                    // profile reply has not arrived yet.
                    myBundle.putParcelable("BUNDLE_MINE_INFO", userInfo);
                    intent.putExtras(myBundle);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            case R.id.rl_my_balance:
                //余额明细
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, MyBalanceActivity.class);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            case R.id.rl_my_bank:
                //我的银子
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    Bundle myBundle = new Bundle();
                    // silverCount is null until mySilverReceiver has run, so MySilverActivity may
                    // receive no value.
                    myBundle.putString("BUNDLE_SILVER_COUNT", silverCount);
                    intent.putExtras(myBundle);
                    intent.setClass(mContext, MySilverActivity.class);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            case R.id.rl_my_deposit:
                //我的保证金
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent(mActivity, DepositActivity.class);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;

            //赚银子
            case R.id.rl_earn_silver:
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, EarnMoneyActivity.class);
                    startActivity(intent);
                    //赚银子活动推广入口，标志为点过的，点一次不再显示展示
                    SharedPreferencesRole.getInstance(mContext).setInt("NEW_FUNCTION_ICON", 1);
                    iv_new_icon.setVisibility(View.GONE);
                } else {
                    userIdIsZero();
                }
                break;
            case R.id.ll_order_all:
                //查看全部订单
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, MyOrderActivity.class);
                    // The four order rows open the same activity and differ only in MYORDER_FLAG:
                    // 0 for all, 1 payment, 2 receipt, 3 refund and after-sales.
                    intent.putExtra("MYORDER_FLAG", 0);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            //待付款
            case R.id.ll_order_payment:
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, MyOrderActivity.class);
                    intent.putExtra("MYORDER_FLAG", 1);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            //待收货
            case R.id.ll_order_receipt:
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, MyOrderActivity.class);
                    intent.putExtra("MYORDER_FLAG", 2);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            //退款/售后
            case R.id.ll_order_return:
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, MyOrderActivity.class);
                    intent.putExtra("MYORDER_FLAG", 3);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            //消息
            case R.id.ll_my_message:
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, MyMessageActivity.class);
                    Bundle myBundle = new Bundle();
                    // Passes 1 when the static unread count is positive and 0 otherwise, so the
                    // message screen knows whether unread items were seen here.
                    if (Constants.UNREAD_SYSNEWS > 0) {
                        myBundle.putInt("BUNDLE_OBJECT", 1);
                    } else {
                        myBundle.putInt("BUNDLE_OBJECT", 0);
                    }
                    intent.putExtras(myBundle);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            //参团报名
            case R.id.ll_my_join:
                if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, JoinCommonActivity.class);
                    startActivity(intent);
                } else {
                    userIdIsZero();
                }
                break;
            //游戏问答
            case R.id.ll_my_questions:
                intent = new Intent();
                intent.setClass(mActivity, EarnMoneyActivity.class);
                // EarnMoneyActivity is reused here; the marker string travels as the intent's type
                // rather than as an extra.
                intent.setType("BUNDLE_GAME_COMMON_QUESTION");
                startActivity(intent);
                break;
            //在线客服
            case R.id.ll_contact_customer_service:
                String packageName = "com.tencent.mobileqq";
                // 如果已安装QQ
                if (MyAndroidUtils.isApkInstalled(mActivity, packageName)) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1";
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the URI start from outside the fragment's task, and
                    // EXCLUDE_FROM_RECENTS keeps that screen out of the recent-apps list.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mActivity.startActivity(intent2);
                } else {
                    Toast.makeText(mContext, "您还未安装QQ", Toast.LENGTH_LONG).show();
                }
                break;
            //设置
            case R.id.ll_my_setting:
                intent = new Intent();
                intent.setClass(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 响应Photopup选择相册
     */
    private void seletePhoto() {
        // Opens a content picker limited to image types; its result arrives in onActivityResult
        // under CHOOSE_PICTURE1.
        Intent opencamera = new Intent(Intent.ACTION_GET_CONTENT);
        //获得根据内容类型过滤的选择组件列表
        opencamera.setType("image/*");
        if (MyAndroidUtils.androidVersion()) {
            startActivityForResult(opencamera, CHOOSE_PICTURE1);
        } else {
            startActivityForResult(opencamera, CHOOSE_PICTURE1);
        }
    }

    /**
     * Opens the login screen; refreshMineReceiver listens for BROADCAST_LOGIN_SUCCESSED and
     * refreshes the page after a login.
     */
    private void userIdIsZero() {
        Intent loginintent = new Intent(getActivity(), LoginActivity.class);
        startActivity(loginintent);
    }

    /**
     * 调用相机
     */
    private void takePhoto() {
        // A missing or unmounted external storage stops here with a toast and no camera launch.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showShortToast("内存卡不存在");
        } else {


            try {
                // Inserts an empty MediaStore image row to get a content Uri for the camera to
                // write into.
                photoUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                if (photoUri == null) {
                    // If the insert gives no Uri, falls back to a file Uri named with the current
                    // time in milliseconds, e.g. "qipai_1700000000000.png", under the folder
                    // FileUtils.getFileAddress returns.
                    File cameraFile = new File(FileUtils.getFileAddress(5, "qipai", mContext), "qipai_" + System.currentTimeMillis() + ".png");
                    photoUri = Uri.fromFile(cameraFile);
                }
                LogUtil.myD("photeUri:" + photoUri);
                final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                // Any exception while preparing the Uri or launching the camera is caught and
                // reported with a toast.
                startActivityForResult(i, TAKE_PICTURE);
            } catch (Exception e) {
                e.printStackTrace();
                showShortToast("相册异常");
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity mActivity = this.mActivity;
        // Only RESULT_OK is handled; cancelled or failed results are only logged, so a cancelled
        // crop leaves the background unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 选择相册中的照片
                case CHOOSE_PICTURE1:
                    // The picker returns a content Uri; getPath turns it into a file path because
                    // the cropper is given a path, not a Uri.
                    Uri dataUri = data.getData();
                    selfCrop(MyAndroidUtils.getPath(mContext, dataUri));
                    break;
                // 调用系统像机拍照
                case TAKE_PICTURE:
                    // Reads the field set in takePhoto instead of the result intent, since the
                    // capture wrote to that Uri.
                    selfCrop(MyAndroidUtils.getPath(mContext, photoUri));
                    break;

                // 裁剪结果
                case CUT_PHOTO:
                    handleCrop(data);
                    break;
                //我的图片裁剪方法
                case REQUEST_CLIP_IMAGE:
                    handleCrop2(data);
                    break;
                // 从设置页面返回
                case REQUEST_CODE_SETTING:
                    MyAndroidUtils.showShortToast(this.mActivity, "从设置页面返回了");
                    break;
                default:
                    LogUtil.myD("requestCode is :" + requestCode);
                    break;
            }
        } else {
            LogUtil.myD("resultCode is :" + resultCode);
        }
    }

    /**
     * Every picked or captured image goes through ClipImageActivity, with the path under "11" and
     * 800 under "22"; its result returns as REQUEST_CLIP_IMAGE and is handled by handleCrop2.
     */
    private void selfCrop(String path) {
        Intent mIntent = new Intent();
        mIntent.setClass(mActivity, ClipImageActivity.class);
        mIntent.putExtra("11", path);
        mIntent.putExtra("22", 800);
        startActivityForResult(mIntent, REQUEST_CLIP_IMAGE);
    }

    /**
     * Takes the cropped bitmap from the "data" extra, compresses it with ImageUtil.compressImage
     * using 200, sends it as base64 through SetUserBG, then shows the loading dialog; a null
     * intent or null extras does nothing.
     */
    private void handleCrop(Intent result) {
        if (result != null) {
            Bundle extras = result.getExtras();
            //显示图片
            if (extras != null) {
                bitPicture = extras.getParcelable("data");
                LogUtil.myD("压缩前：" + ImageUtil.getBitmapSize(bitPicture));
                // Logs the size before and after compression so the effect of the 200 argument can
                // be compared.
                bitPicture = ImageUtil.compressImage(bitPicture, 200);
                LogUtil.myD("压缩后：" + ImageUtil.getBitmapSize(bitPicture));
                String result2 = ImageUtil.bitmapToBase64(bitPicture);
                mineInfoService.SetUserBG(String.valueOf(userId), result2);
                // The dialog is created after the request is sent; SetUserBGReceiver dismisses it
                // and sets alert back to null.
                alert = AlertDialogUtil.LoadingDefault(mActivity, "上传中···");
                alert.show();
            }
        }
    }

    /**
     * The clip screen returns the cropped file path in the intent's type field; the file is
     * decoded and uploaded without compressImage, unlike handleCrop.
     */
    private void handleCrop2(Intent result) {
        if (result == null) {
            LogUtil.myD("我的图片裁剪方法, result is null");
        } else {
            String path = result.getType();
            LogUtil.myD("我的图片裁剪方法,path:" + path);
            if (path != null) {
                // bitPicture is kept so SetUserBGReceiver can paint the uploaded image once the
                // reply comes back.
                bitPicture = BitmapFactory.decodeFile(path);
                String result2 = ImageUtil.bitmapToBase64(bitPicture);
                mineInfoService.SetUserBG(String.valueOf(userId), result2);
                alert = AlertDialogUtil.LoadingDefault(mActivity, "上传中···");
                alert.show();
            } else {
                LogUtil.myD("自定义裁剪图片，path is null");
            }
        }
    }

    /**
     * Runs each time the page becomes visible; when logged in it redraws the message badge from
     * the static count and asks again for order counts and silver, while the profile itself is not
     * refetched here.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (SharedPreferencesLogin.getInstance(getActivity()).alreadLogin()) {
            if (Constants.UNREAD_SYSNEWS > 0) {
                tv_message.setVisibility(View.VISIBLE);
                setMessageSize(tv_message, Constants.UNREAD_SYSNEWS);
            } else {
                tv_message.setVisibility(View.GONE);
            }
            //获取我的订单页面数量显示
            orderInfoService.getOrderCount(userId);
            //获取银子
            silverInfoService.getSilverCount(userId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // SDK统计页面
        StatService.onPause(this);
    }

    /**
     * Unregisters the receivers through the same application context used to register them, then
     * drops services, listeners and views; after this the service guards in
     * GetCustomerInfoByUserID and groupBuyOrderNumReceiver matter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(getMineInfoReceiver);
        mContext.unregisterReceiver(pictureReceiver);
        mContext.unregisterReceiver(mySilverReceiver);
        mContext.unregisterReceiver(refreshReceiver);
        mContext.unregisterReceiver(unReadSysNewsReceiver);
        mContext.unregisterReceiver(orderNumReceiver);
        mContext.unregisterReceiver(SetUserBGReceiver);
        mContext.unregisterReceiver(autoRefreshMineReceiver);
        mContext.unregisterReceiver(refreshMineReceiver);
        mContext.unregisterReceiver(groupBuyOrderNumReceiver);
        // vipReceiver is removed through MemoryRecoveryUtil rather than directly like the others.
        MemoryRecoveryUtil.unregisterMyReceiver(mContext, vipReceiver);


        if (sysNewsService != null) {
            sysNewsService = null;
        }
        if (orderInfoService != null) {
            orderInfoService = null;
        }
        if (silverInfoService != null) {
            silverInfoService = null;
        }
        if (mineInfoService != null) {
            mineInfoService = null;
        }
        if (rl_my_balance != null) {
            rl_my_balance.setOnClickListener(null);
            rl_my_balance = null;
        }
        if (rl_background != null) {
            rl_background.setOnClickListener(null);
            rl_background = null;
        }
        if (circleimg != null) {
            circleimg.setOnClickListener(null);
            circleimg = null;
        }
        if (ll_my_qrcode != null) {
            ll_my_qrcode.setOnClickListener(null);
            ll_my_qrcode = null;
        }
        if (rl_my_bank != null) {
            rl_my_bank.setOnClickListener(null);
            rl_my_bank = null;
        }
        if (ll_order_all != null) {
            ll_order_all.setOnClickListener(null);
            ll_order_all = null;
        }
        if (ll_order_payment != null) {
            ll_order_payment.setOnClickListener(null);
            ll_order_payment = null;
        }
        if (ll_order_receipt != null) {
            ll_order_receipt.setOnClickListener(null);
            ll_order_receipt = null;
        }
        if (ll_order_return != null) {
            ll_order_return.setOnClickListener(null);
            ll_order_return = null;
        }
        if (ll_my_message != null) {
            ll_my_message.setOnClickListener(null);
            ll_my_message = null;
        }
        if (ll_my_join != null) {
            ll_my_join.setOnClickListener(null);
            ll_my_join = null;
        }
        if (ll_my_setting != null) {
            ll_my_setting.setOnClickListener(null);
            ll_my_setting = null;
        }
        // Recycling frees the bitmap's pixel memory; it runs after the receivers are unregistered,
        // so SetUserBGReceiver can no longer try to paint it.
        if (bitPicture != null) {
            bitPicture.recycle();
            bitPicture = null;
        }

        if (rl_earn_silver != null) {
            rl_earn_silver.setOnClickListener(null);
            rl_earn_silver = null;
        }

        if (ll_friend_circle != null) {
            ll_friend_circle.setOnClickListener(null);
            ll_friend_circle = null;
        }

        if (userInfo != null) {
            userInfo = null;
        }
        if (photoUri != null) {
            photoUri = null;
        }
        if (view != null) {
            view = null;
        }
    }

    /**
     * Hands the system result to AndPermission, which calls onSucceed or onFailed on this fragment
     * with the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code decides the next step: the camera code opens the camera, the gallery code opens
     * the picker, and the file code draws the avatar and background from userInfo.
     */
    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {

        switch (requestCode) {
            // 相机权限
            case REQUEST_CODE_PERMISSION_SD:
                takePhoto();
                break;
            // 相册权限
            case REQUEST_CODE_PERMISSION_PHOTO:
                seletePhoto();
                break;
            case REQUEST_CODE_PERMISSION_FILE:
                // userInfo must be non-null here; this runs after initMine, which only gets a
                // non-null UserInfo.
                showPhoto(userInfo);
                break;
            default:
                LogUtil.myD("444444444444444444444");
                break;
        }
    }

    /**
     * Every known request code shows the same permission-error toast; the switch only limits the
     * toast to the codes this fragment issues.
     */
    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {

        switch (requestCode) {
            // 相机权限
            case REQUEST_CODE_PERMISSION_SD:
                MyAndroidUtils.showShortToast(mActivity, getResources().getString(R.string.get_permission_error));
                break;
            // 相册权限
            case REQUEST_CODE_PERMISSION_PHOTO:
                MyAndroidUtils.showShortToast(mActivity, getResources().getString(R.string.get_permission_error));
                break;
            case REQUEST_CODE_PERMISSION_FILE:
                MyAndroidUtils.showShortToast(mActivity, getResources().getString(R.string.get_permission_error));
                break;
            default:
                break;
        }
        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用默认的提示语。
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();

        }
    }
}
