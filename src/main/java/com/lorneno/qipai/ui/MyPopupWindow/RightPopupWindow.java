package com.lorneno.qipai.ui.MyPopupWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

/**
 * 从右侧弹出的筛选菜单，宽度为屏幕的五分之四
 */
public class RightPopupWindow {

	@SuppressLint("InflateParams")
	public static PopupWindow popup(final Activity ct, View parent, int resid, final OnActionListener lis) {
		final View sub = LayoutInflater.from(ct).inflate(resid, null);
		int wid = ct.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		final PopupWindow pop = new PopupWindow(sub, wid, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(ct, 1.0f);
				if (lis != null) {
					lis.onDismiss(pop, 0, sub);
				}
			}
		});
		pop.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, 0);
		setWindowAlpha(ct, 0.6f);
		if (lis != null) {
			lis.onShow(pop, 0, sub);
		}
		return pop;
	}

	private static void setWindowAlpha(Activity ct, float alpha) {
		WindowManager.LayoutParams lp = ct.getWindow().getAttributes();
		lp.alpha = alpha;
		ct.getWindow().setAttributes(lp);
	}

	/** 操作事件 */
	public interface OnActionListener {

		/** 显示时回调 */
		void onShow(final PopupWindow pop, long uid, View sub);

		/** 消失时回调 */
		void onDismiss(final PopupWindow pop, long uid, View sub);

	}
}
