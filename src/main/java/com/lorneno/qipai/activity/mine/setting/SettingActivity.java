/*
 * Lets the user flip two reminder toggles, see and clear the cache size, check for a new app
 * version, open the feedback or about screens, and log out. onCreate calls initView before
 * initData. initView finds the views and attaches the listeners. initData loads the preferences,
 * restores the saved toggle states through those listeners, and registers a receiver for version
 * results. A version check starts in checkVersion2 and comes back through that receiver. The
 * receiver may open updateDialog, whose OK button runs UpDataThis; the download callback then
 * drives the shared progress bar and installs the APK once its signature checks out.
 */
package com.lorneno.qipai.activity.mine.setting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.activity.login.LoginActivity;
import com.lorneno.qipai.constants.Constants;
import com.lorneno.qipai.dao.FriendImageDao;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.dao.SharedPreferencesRole;
import com.lorneno.qipai.data.VersionInfo;
import com.lorneno.qipai.myService.CommonService;
import com.lorneno.qipai.tools.business.MyAndroidUtils;
import com.lorneno.qipai.tools.common.AlertDialogUtil;
import com.lorneno.qipai.tools.common.DataCleanManager;
import com.lorneno.qipai.tools.common.DownloadUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.tools.common.StringTool;

import java.io.File;
import java.util.Arrays;

@SuppressLint({"InflateParams", "SdCardPath"})
public class SettingActivity extends BasicActivity implements View.OnClickListener {

    private ImageView iv_back;
    private Button btn_exit;
    private CommonService commonService;
    private ToggleButton tb_message_remind, tb_play_remind;
    // Public and static, so other code can read them without this activity. They are written only
    // by the toggle listeners and start as true until a listener runs.
    public static boolean isRemind = true;// 是否开启消息提醒
    public static boolean isPlay = true;// 是否开启下注时间提醒

    private SharedPreferencesLogin shared;
    private LinearLayout ll_setting_version, ll_setting_feedback,
            ll_setting_about, ll_setting_clear_cache;
    private ProgressBar pb_update;

    private TextView tv_mine_clear_cache, tv_mine_version;
    private VersionInfo versionInfo;
    // 版本比较用
    private int vs = 0;
    // Set only when external storage is mounted in initCacheSize. clearCache deletes under this
    // same path.
    private String cacheFilePath;// 缓存文件路径

    // Kept as a field so the download success callback in UpDataThis can close the update dialog
    // that updateDialog opened.
    private AlertDialog updateAlert;
    // Registered at the end of initData and unregistered in onDestroy, so it lives exactly as long
    // as this activity instance.
    private BroadcastReceiver getNewEditionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        // The order matters: initView attaches the toggle listeners first, so the setChecked calls
        // in initData go through them and apply the matching background and static flag.
        initView();
        initData();
    }

    private void initData() {
        commonService = CommonService.getInstance(this, this);
        // shared must be assigned here, before the setChecked calls below, because the toggle
        // listeners write through shared.
        shared = SharedPreferencesLogin.getInstance(this);

        tv_mine_version.setText(getVersion());
        this.initCacheSize();
        // 恢复保存的提醒开关状态
        String setting_remind = shared.getString("SETTING_REMIND", "");
        // The values are stored as the strings "true" or "false". An empty string means no saved
        // choice, for example after logout clears them, and the toggle then keeps its layout
        // default. CompoundButton fires its listener only on a real state change, so restoring a
        // value equal to the layout default leaves the static flag and background as they were.
        String setting_play = shared.getString("SETTING_PLAY", "");

        if (!TextUtils.isEmpty(setting_remind)) {
            if (setting_remind.equals("true")) {
                tb_message_remind.setChecked(true);
            } else {
                tb_message_remind.setChecked(false);
            }
        }

        if (!TextUtils.isEmpty(setting_play)) {
            if (setting_play.equals("true")) {
                tb_play_remind.setChecked(true);
            } else {
                tb_play_remind.setChecked(false);
            }
        }

        // The result arrives as a flag code in the extras. "1001" compares the server version with
        // vs. "1061" always opens the update dialog with isUpgraded set to 1. Any other code,
        // including a missing one, shows a short failure toast.
        getNewEditionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle myBundle = intent.getExtras();
                String code = myBundle.getString("BUNDLE_EXCEPTION_FLAG");
                if (code != null && code.equals("1001")) {// 检测更新版本
                    versionInfo = new VersionInfo();
                    versionInfo = myBundle
                            .getParcelable("BUNDLE_GET_VERSIONINFO");
                    if (versionInfo != null) {
                        // vs holds the local versionCode that checkVersion2 stored just before the
                        // request, and it stays 0 if that lookup failed. For example, with a local
                        // code of 12, a server number of 13 opens the dialog, while 12 or lower
                        // shows the already-latest toast.
                        if (versionInfo.getNumber() > vs) {// 本地小于从服务器传过来的
                            updateDialog(versionInfo);
                        } else {
                            showLongToast("\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c");
                        }
                    } else {
                        Log.d(myTag, "versionInfo is null");
                    }
                } else if (code != null && code.equals("1061")) {// 检测是否升级提示
                    // The new VersionInfo is overwritten at once by the parcelable from the
                    // bundle, so only the unparcelled object is used.
                    versionInfo = new VersionInfo();
                    versionInfo = myBundle
                            .getParcelable("BUNDLE_GET_VERSIONINFO");
                    versionInfo.setIsUpgraded(1);
                    updateDialog(versionInfo);
                } else {
                    Toast.makeText(SettingActivity.this, "\u7248\u672c\u83b7\u53d6\u5931\u8d25",
                            Toast.LENGTH_SHORT).show();
                }

            }
        };

        MyAndroidUtils.registerAppReceiver(this, getNewEditionReceiver, new IntentFilter(
                "BROADCAST_GET_VERSIONINFO"));

    }

    // Shows a non-cancelable dialog with the server's release notes. Cancel just closes it. OK
    // starts the download, hides the button row and reveals the progress bar, which the download
    // callback then fills.
    private void updateDialog(final VersionInfo versionInfo) {
        final View pop = LayoutInflater.from(this).inflate(
                R.layout.dialog_update, null);

        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        updateAlert = bd.show();

        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);
        final LinearLayout ll_operate = (LinearLayout) pop
                .findViewById(R.id.ll_operate);
        // Stored in the field rather than a local variable because UpDataThis's callback updates
        // it with progress values after this method returns.
        pb_update = (ProgressBar) pop.findViewById(R.id.pb_update);
        pb_update.setVisibility(View.GONE);// 隐藏掉

        // The title shows the installed version name from MyAndroidUtils, not the server version.
        // The body text comes from versionInfo.getContent().
        tv_title.setText("V" + MyAndroidUtils.getVersionName(this) + " \u66f4\u65b0\u8bf4\u660e");
        tv_content.setText(versionInfo.getContent());

        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlert.cancel();
            }
        });
        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpDataThis();
                ll_operate.setVisibility(View.GONE);
                if (pb_update != null) {
                    pb_update.setVisibility(View.VISIBLE);
                } else {
                    LogUtil.myD(myTag + ",\u66f4\u65b0\u8fdb\u5ea6\u6761\u4e3a\u7a7a");
                }
            }
        });

    }

    // Binds every view, routes the clickable rows and the exit button to onClick, and attaches the
    // toggle listeners. The exit button appears only when a login is stored.
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tb_message_remind = (ToggleButton) findViewById(R.id.tb_message_remind);// 消息是否提醒
        tb_play_remind = (ToggleButton) findViewById(R.id.tb_play_remind);
        // 下注是否提醒
        ll_setting_version = (LinearLayout) findViewById(R.id.ll_setting_version);// 检查更新
        tv_mine_version = (TextView) findViewById(R.id.tv_mine_version);// 版本号
        ll_setting_feedback = (LinearLayout) findViewById(R.id.ll_setting_feedback);// 建议反馈
        ll_setting_about = (LinearLayout) findViewById(R.id.ll_setting_about);// 关于我们
        btn_exit = (Button) findViewById(R.id.btn_exit);

        ll_setting_clear_cache = (LinearLayout) findViewById(R.id.ll_setting_clear_cache);// 清除缓存
        tv_mine_clear_cache = (TextView) findViewById(R.id.tv_mine_clear_cache);// 缓存文件的大小

        ll_setting_clear_cache.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_setting_feedback.setOnClickListener(this);
        ll_setting_about.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        ll_setting_version.setOnClickListener(this);

        tb_message_remind
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Each change updates three things together: the static flag, the switch
                        // background, and the persisted string that initData reads back on the
                        // next launch.
                        if (isChecked) {
                            isRemind = true;
                            tb_message_remind
                                    .setBackgroundResource(R.drawable.ios7_switch_on);
                            shared.setString("SETTING_REMIND", "true");
                        } else {
                            isRemind = false;
                            tb_message_remind
                                    .setBackgroundResource(R.drawable.ios7_switch_off);
                            shared.setString("SETTING_REMIND", "false");
                        }
                    }
                });

        tb_play_remind
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            isPlay = true;
                            tb_play_remind
                                    .setBackgroundResource(R.drawable.ios7_switch_on);
                            shared.setString("SETTING_PLAY", "true");
                        } else {
                            isPlay = false;
                            tb_play_remind
                                    .setBackgroundResource(R.drawable.ios7_switch_off);
                            shared.setString("SETTING_PLAY", "false");
                        }
                    }
                });

        if (!SharedPreferencesLogin.getInstance(this).alreadLogin()) {
            btn_exit.setVisibility(View.GONE);
        } else {
            btn_exit.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置缓存文件的大小
     */
    private void initCacheSize() {
        // The size is only measured when external storage is mounted. Otherwise the label shows
        // zero and cacheFilePath stays unset.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 如果sd卡存在的话
            cacheFilePath = Constants.APP_FILE_URL;
            File cacheFile = new File(cacheFilePath);
            // This default is kept if getCacheSize throws, so the label still shows a value.
            String cacheSize = "0.0MB";

            try {
                cacheSize = DataCleanManager.getCacheSize(cacheFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Values below one megabyte are rounded up for display, except an exact zero. For
            // example "0.0Byte" shows "0.0MB", "512.0KB" shows "0.1MB", and "3.2MB" is shown
            // unchanged.
            if (cacheSize.equals("0.0Byte")) {
                tv_mine_clear_cache.setText("0.0MB");
            } else if (cacheSize.contains("Byte")
                    || cacheSize.contains("KB")) {
                tv_mine_clear_cache.setText("0.1MB");
            } else {
                tv_mine_clear_cache.setText(cacheSize);
            }

        } else {// 如果sd卡不存在设置为0
            tv_mine_clear_cache.setText("0.0MB");
        }

    }

    // Builds the label as "V " plus versionName. If the package lookup throws, it returns a fixed
    // fallback message instead, so the caller always gets a non-null string.
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return "V " + version;
        } catch (Exception e) {
            e.printStackTrace();
            return "\u65e0\u6cd5\u83b7\u53d6\u5f53\u524d\u7248\u672c";
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.h_scenecloseenter,
                        R.anim.h_scenecloseexit);
                break;

            case R.id.ll_setting_version:// 检查更新
                // StringTool.isFastClick filters out repeated taps, so a double tap sends only one
                // version request.
                if (StringTool.isFastClick()) {
                    break;
                }
                checkVersion2();
                break;

            case R.id.ll_setting_feedback:
                intent = new Intent();
                intent.setClass(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_about:
                intent = new Intent();
                intent.setClass(SettingActivity.this, AboutUsActivity.class);
                // Started for a result with request code 1, unlike feedback, which uses a plain
                // startActivity.
                startActivityForResult(intent, 1);
                break;

            case R.id.ll_setting_clear_cache:// 清除缓存
                clearCacheDialog();
                break;

            case R.id.btn_exit:// 退出登录
                exitDialog();
                break;

            default:
                break;
        }

    }

    /**
     * 退出登录
     */
    private void exitDialog() {
        // This dialog cannot be dismissed by tapping outside it; only its two buttons close it.
        final View pop = LayoutInflater.from(this).inflate(
                R.layout.dialog_exit, null);

        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();

        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the session state is wiped and the activity
                // finishes.
                alert.cancel();
                // 清除登录信息
                shared.setId(0);
                // Clears the stored identity and resets both reminder settings to empty. The next
                // initData call then leaves the toggles at their layout defaults.
                shared.setPhone("");
                shared.setString("NICKNAME", "");
                shared.setString("SETTING_REMIND", "");
                shared.setString("SETTING_PLAY", "");
                // Runs with true alongside the logout reset, so the cookie state is synced as part
                // of the same teardown.
                MyAndroidUtils.syncCookie(SettingActivity.this, true);
                Constants.UNREAD_SYSNEWS = 0;
                SharedPreferencesRole.getInstance(SettingActivity.this)
                        .setBoolean("BIRTHDAY_GET_SILVER_HAS_READ", false);
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, LoginActivity.class);
                // The extra 1 tells LoginActivity how it was opened. This activity finishes right
                // after, so Back does not return to settings.
                intent.putExtra("BUNDLE_OBJECT", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCacheDialog() {
        // Reuses the exit dialog layout, replacing its title and content text with the cache
        // prompt.
        final View pop = LayoutInflater.from(this).inflate(
                R.layout.dialog_exit, null);

        AlertDialog.Builder bd = new AlertDialog.Builder(this);
        bd.setView(pop);
        bd.setCancelable(false);
        final AlertDialog alert = bd.show();

        Button btn_ok = (Button) pop.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) pop.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) pop.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) pop.findViewById(R.id.tv_content);

        tv_title.setText("\u6e05\u9664\u7f13\u5b58");
        tv_content.setText("\u5ba2\u5b98\uff0c\u60a8\u786e\u5b9a\u6e05\u9664\u7f13\u5b58\u5417\uff1f");

        btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
                clearCache();
            }
        });

    }

    /**
     * 删除缓存目录下的文件和好友头像记录
     */
    private void clearCache() {
        // Uses the path set by initCacheSize, then removes every stored friend image record, so
        // cached images and their records are cleared together.
        DataCleanManager.deleteFolderFile(cacheFilePath, false);
        FriendImageDao friendImageDao = new FriendImageDao(this);

        friendImageDao.deleteAll();

        // The label is set straight to zero rather than measured again.
        tv_mine_clear_cache.setText("0.0MB");
    }

    /**
     * 获取本地版本号
     */
    private int getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        // Despite its name, this returns the integer versionCode, which checkVersion2 stores in vs
        // for the numeric comparison.
        return packInfo.versionCode;
    }

    // 更新本身的APP
    private void UpDataThis() {
        // The callback gets either the exact string "downLoadSuccess" or a progress value as text.
        // A failure reported through callerro shows a simple dialog and leaves the update dialog
        // open.
        DownloadUtil.DownLoadApk(this, new DownloadUtil.GetCallBack() {
            @Override
            public void callerro() {
                AlertDialogUtil.showSimpleDialog(SettingActivity.this,
                        "\u81ea\u52a8\u66f4\u65b0\u5931\u8d25!");
            }

            @Override
            public void callback(String returnHtml) {
                // On success the dialog is closed and the field cleared, so a later check opens a
                // new dialog instead of touching a closed one.
                if (returnHtml.equals("downLoadSuccess")) {
                    if (updateAlert != null) {
                        updateAlert.cancel();
                        updateAlert = null;
                    }
                    // The APK is expected at this fixed name under Constants.APP_FILE_URL, the
                    // same base directory that clearCache empties.
                    File file = new File(Constants.APP_FILE_URL + "Qipai.apk");
                    if (file.exists()) {
                        // The installer is launched only when the downloaded package has this
                        // app's package name and the same signatures. Otherwise it shows the
                        // failure dialog and stops.
                        if (!hasOwnSignature(file)) {
                            AlertDialogUtil.showSimpleDialog(SettingActivity.this,
                                    "\u81ea\u52a8\u66f4\u65b0\u5931\u8d25!");
                            return;
                        }
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK together with ACTION_VIEW and the package-archive
                        // MIME type hands the file to the system installer.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                    } else {
                        LogUtil.myD("\u4e0b\u8f7d\u7684apk\u6587\u4ef6\u4e0d\u5728\u6307\u5b9a\u76ee\u5f55\uff0c\u8bf7\u81ea\u884c\u5b89\u88c5");
                    }

                } else {
                    // 其他回调内容为下载进度
                    if (pb_update != null) {
                        // Any string other than the success marker is parsed as an integer
                        // progress value for the bar.
                        pb_update.setProgress(Integer.parseInt(returnHtml));
                    }
                }

            }
        });
    }

    // Returns true only if the archive can be parsed, has at least one signature, declares this
    // app's package name, and its signature array equals the installed one element by element in
    // order. Any exception or missing data gives false.
    private boolean hasOwnSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(
                    apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // A null archive means the file could not be parsed as a package. Empty or null
            // signature arrays also count as a mismatch.
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检测版本更新
     */
    private void checkVersion2() {
        // vs is refreshed before each request, so the receiver compares against the current
        // installed code. If the lookup fails, vs keeps its previous value.
        try {
            vs = this.getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the installed version code to the server. The answer comes back asynchronously as
        // a broadcast handled by getNewEditionReceiver.
        commonService.GetISEdition(MyAndroidUtils.getVersionCode(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initData.
        super.unregisterReceiver(getNewEditionReceiver);

        // Each listener is detached and each view reference nulled, so the anonymous listeners and
        // views no longer hold this activity.
        if (ll_setting_clear_cache != null) {
            ll_setting_clear_cache.setOnClickListener(null);
            ll_setting_clear_cache = null;
        }
        if (iv_back != null) {
            iv_back.setOnClickListener(null);
            iv_back = null;
        }
        if (ll_setting_feedback != null) {
            ll_setting_feedback.setOnClickListener(null);
            ll_setting_feedback = null;
        }
        if (ll_setting_about != null) {
            ll_setting_about.setOnClickListener(null);
            ll_setting_about = null;
        }
        if (btn_exit != null) {
            btn_exit.setOnClickListener(null);
            btn_exit = null;
        }
        if (tb_message_remind != null) {
            tb_message_remind.setOnCheckedChangeListener(null);
            tb_message_remind = null;
        }
        if (tb_play_remind != null) {
            tb_play_remind.setOnCheckedChangeListener(null);
            tb_play_remind = null;
        }

    }
}
