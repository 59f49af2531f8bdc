package com.lorneno.qipai.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请：结果回到调用方的 onRequestPermissionsResult（再交给 AndPermission 分发）
 */
public class PermissionUtil {

	/**
	 * 在 Fragment 中申请权限
	 */
	public void requestPermissionStorage(Fragment fragment, Activity activity, int requestCode, String permission) {
		String[] permissions = new String[]{permission};
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			// 已有权限：与系统一样回调"已授予"
			fragment.onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
		} else {
			fragment.requestPermissions(permissions, requestCode);
		}
	}

	/**
	 * 在 Activity 中申请权限
	 */
	public void requestPermissionStorage(Activity activity, int requestCode, String permission) {
		String[] permissions = new String[]{permission};
		if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			// 已有权限：与系统一样回调"已授予"
			activity.onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
		} else {
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}
	}
}
