// Stand-in for com.yanzhenjie.permission.SettingDialog (AndPermission 1.0.x, not served at a fitting API):
// asks the user to open the app's settings page to grant a permission denied for good.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class SettingDialog {
    private final AlertDialog.Builder mBuilder;

    SettingDialog(Activity activity, final Fragment fragment, final int requestCode) {
        final Activity host = activity != null ? activity : fragment.getActivity();
        mBuilder = new AlertDialog.Builder(host)
                .setCancelable(false)
                .setTitle("权限申请失败")
                .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                .setNegativeButton("取消", null)
                .setPositiveButton("好，去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getPackageName(), null));
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, requestCode);
                        } else {
                            host.startActivityForResult(intent, requestCode);
                        }
                    }
                });
    }

    public void show() {
        mBuilder.show();
    }
}
