package com.lorneno.qipai.tools.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.myInterface.BroadcastCallback;
import com.lorneno.qipai.tools.Glide.GlideUtils;
import com.lorneno.qipai.tools.common.DensityUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.ui.ImageView.CircleImageView;

/**
 * 页面通用的工具方法：提示、登录检查、返回码处理、屏幕尺寸、cookie等
 */
public class MyAndroidUtils {

    /** 网页的cookie地址 */
    private static final String COOKIE_URL = "http://webapp.auction.example";

    /** 网络失败时服务发出的返回码 */
    private static final String CODE_NETWORK_FAIL = "网络连接超时";

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    /** 注册仅接收本应用广播的接收器：Android 13起不导出，之前只收持有本应用签名权限者发出的广播 */
    public static Intent registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.APP_BROADCAST", null);
    }

    /** 服务调用失败的提示 */
    public static void errorToast(Context context, String msg, String code) {
        LogUtil.myE(msg + "，code:" + code);
        if (CODE_NETWORK_FAIL.equals(code)) {
            showShortToast(context, CODE_NETWORK_FAIL);
        } else {
            showShortToast(context, msg + "(" + code + ")");
        }
    }

    /** 未处理的返回码提示 */
    public static void returnCodePrompt(Context context, String code, Bundle bundle) {
        if (CODE_NETWORK_FAIL.equals(code)) {
            String reason = bundle == null ? null : bundle.getString("BUNDLE_EXCEPTION_REASON");
            LogUtil.myE(CODE_NETWORK_FAIL + "：" + reason);
            showShortToast(context, CODE_NETWORK_FAIL);
        } else {
            LogUtil.myE("返回码：" + code);
            showShortToast(context, "操作失败(" + code + ")");
        }
    }

    /** 按返回码分发：1001、1002、其他 */
    public static void handleBroadcastReturn(Bundle bundle, BroadcastCallback callback) {
        String code = bundle.getString("BUNDLE_EXCEPTION_FLAG");
        if ("1001".equals(code)) {
            callback.return1001();
        } else if ("1002".equals(code)) {
            callback.return1002();
        } else {
            callback.returnOther(code);
        }
    }

    /** 已登录返回true；未登录时打开登录页并返回false */
    public static boolean pleaseLogin(Activity activity) {
        if (SharedPreferencesLogin.getInstance(activity).alreadLogin()) {
            return true;
        }
        showShortToast(activity, "请先登录");
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    /** 登录后保存用户信息 */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        SharedPreferencesLogin spl = SharedPreferencesLogin.getInstance(context);
        spl.setId(userInfo.getId());
        spl.setPhone(userInfo.getUserTel());
        spl.setString(SharedPreferencesLogin.NICKNAME, userInfo.getNickname());
        spl.setInt(SharedPreferencesLogin.ISSHOP, userInfo.getIsshop());
        // 是否已设置支付密码（remark5），余额、保证金页面据此判断
        spl.setString(SharedPreferencesLogin.PAYCODE, TextUtils.isEmpty(userInfo.getRemark5()) ? "" : SharedPreferencesLogin.PAYCODE_SET);
    }

    /** 同步网页cookie，clear为true时清除（未登录、退出） */
    public static void syncCookie(Context context, boolean clear) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (clear) {
            cookieManager.removeAllCookies(null);
        } else {
            int userId = SharedPreferencesLogin.getInstance(context).getId();
            cookieManager.setCookie(COOKIE_URL, "userId=" + userId);
        }
        cookieManager.flush();
    }

    /** 在应用内打开网页 */
    public static void goToWebView(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.lorneno.qipai.activity.webview.EarnMoneyActivity");
        intent.setType("BUNDLE_WEB_URL");
        intent.putExtra("BUNDLE_WEB_URL", url);
        activity.startActivity(intent);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 按比例求高度：屏幕宽度减去三段边距(dp)后，乘以 heightRatio / widthRatio
     */
    public static int getHeightByScale(Context context, int margin, int left, int right,
                                       int widthRatio, int heightRatio) {
        int width = getScreenWidth(context) - DensityUtil.dip2px(context, margin + left + right);
        return width * heightRatio / widthRatio;
    }

    /**
     * 屏幕宽度减去边距(dp)后分为total份，取part份，再乘以scale
     */
    public static int getWidthOrHeightByScale(Context context, int margin, int part, int total,
                                              int scale) {
        int width = getScreenWidth(context) - DensityUtil.dip2px(context, margin);
        return width * part / total * scale;
    }

    /** 合作商标：宽度为屏幕的四分之一 */
    public static void showPartnerWidth(Context context, ImageView imageView, String url) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = getScreenWidth(context) / 4;
        imageView.setLayoutParams(params);
        GlideUtils.loadStringRes(imageView, url);
    }

    public static void showUserPhoto(String url, CircleImageView imageView) {
        GlideUtils.loadStringRes(imageView, url);
    }

    public static void setBackgroundForRL(Context context, Bitmap bitmap, RelativeLayout relativeLayout) {
        if (bitmap != null) {
            relativeLayout.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    /** 光标移到文字末尾 */
    public static void setEditTextCursorEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /** 价格输入：小数点后最多两位 */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int point = s.toString().indexOf(".");
                if (point >= 0 && s.length() - point - 1 > 2) {
                    s.delete(point + 3, s.length());
                }
            }
        });
    }

    /** 选图用ACTION_GET_CONTENT返回document类uri的版本（4.4及以上） */
    public static boolean androidVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static String getImageUrlByUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** uri转文件路径 */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return TextUtils.isEmpty(path) ? uri.getPath() : path;
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
