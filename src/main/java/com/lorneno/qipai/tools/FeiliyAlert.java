/*
 * Helpers that show Android AlertDialogs: a one-button notice, and a non-cancelable loading dialog
 * built from R.layout.loading, sized in pixels and made partly transparent. The loading dialog's
 * text view is kept in a static field so changeText can update it later; LoadingDismis closes a
 * dialog and clears that field. Only the overload that takes a message sets the field, so
 * changeText has an effect only while a view set by that overload is held.
 */
package com.lorneno.qipai.tools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneno.qipai.R;

/**   
* @ClassName: FeiliyAlert.java
* @Description: android alertdialog 对话框弹出工具类
*/
@SuppressLint("NewApi")
public class FeiliyAlert {
	private static AlertDialog.Builder builder;
	private static TextView tv_progress;

	public static void PAlert(Context context, String msg) {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle("温馨提示");
		ab.setMessage(msg);
		// The negative button has a null listener, so tapping it only closes the dialog.
		ab.setNegativeButton("晓得了", null);
		ab.show();
	}

	@SuppressLint("InflateParams")
	public static AlertDialog Loading(Context context, String msg, int width,
			int height) {
		builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// Not cancelable, so back presses and outside taps leave it open; the caller must close it
		// with LoadingDismis.
		builder.setCancelable(false);
		LinearLayout lay = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loading, null);
		tv_progress = (TextView) lay.findViewById(R.id.load_txt);
		tv_progress.setText(msg);
		builder.setView(lay);
		AlertDialog ad = builder.show();
		// Attributes are changed after show, once the dialog window exists; width and height are
		// in pixels, and alpha 0.5 makes the whole window half transparent.
		WindowManager.LayoutParams lp = ad
				.getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		lp.alpha = 0.5f;
		ad.getWindow().setAttributes(lp);
		return ad;
	}
	public static void changeText(String progress){
		if(tv_progress!=null){
			tv_progress.setText(progress);
		}
	}
	@SuppressLint("InflateParams")
	public static AlertDialog Loading(Context context, int width, int height) {
		builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setCancelable(false);
		LinearLayout lay = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loading, null);
		builder.setView(lay);
		AlertDialog ad = builder.show();
		WindowManager.LayoutParams lp = ad
				.getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		// This overload keeps the layout's own text, leaves tv_progress untouched and uses alpha
		// 0.4.
		lp.alpha = 0.4f;
		ad.getWindow().setAttributes(lp);
		return ad;
	}

	public static void LoadingDismis(AlertDialog ad) {
		if (ad != null)
			ad.dismiss();
		// Clearing the shared view makes later changeText calls do nothing until a new message
		// dialog is shown.
		if(tv_progress!=null){
			tv_progress=null;
		}
	}
}
