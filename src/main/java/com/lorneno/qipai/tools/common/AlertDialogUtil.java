package com.lorneno.qipai.tools.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框工具：加载框、确认框、提示框
 */
public class AlertDialogUtil {

	/**
	 * 带文字的加载框（由调用处 show）
	 */
	public static AlertDialog LoadingDefault(Activity activity, String msg) {
		LinearLayout layout = loadingLayout(activity);
		TextView textView = new TextView(activity);
		textView.setText(msg);
		layout.addView(textView);
		return new AlertDialog.Builder(activity).setCancelable(false).setView(layout).create();
	}

	/**
	 * 指定大小的加载框（由调用处 show）
	 */
	public static AlertDialog showLoading(Activity activity, final int width, final int height) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(loadingLayout(activity)).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getWindow().setLayout(width, height);
			}
		});
		return dialog;
	}

	public static void LoadingDismis(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 确认对话框
	 */
	public static void showDialog(Activity activity, boolean cancelable, String title, String message,
			String negativeText, String positiveText, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(cancelable);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setNegativeButton(negativeText, negativeListener);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.show();
	}

	/**
	 * 只有"确定"的提示框
	 */
	public static void showSimpleDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * 选择对话框：加上"取消"并显示
	 */
	public static void setDialogBuilder(AlertDialog.Builder builder, Context context) {
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private static LinearLayout loadingLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(context, 20);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		return layout;
	}
}
