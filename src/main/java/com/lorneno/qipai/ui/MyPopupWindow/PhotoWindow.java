/*
 * Shows an inflated layout as a full-width popup at the bottom of a parent view and dims the host
 * activity's window while it is open. popup shows the window, starts a fade down to 0.6 alpha and
 * then calls the optional listener's onShow. The dismiss listener starts a fade back to 1.0 and
 * then calls onDismiss. Both fades go through setWindowAlpha, whose static thread slot is shared
 * by every popup from this class.
 */
package com.lorneno.qipai.ui.MyPopupWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.lorneno.qipai.tools.common.DensityUtil;

public class PhotoWindow {

	/**
	 * Thread of the latest fade; starting a new fade replaces it.
	 */
	private static Thread _td;

	/** 弹出菜单 */
	@SuppressLint("InflateParams")
	public static PopupWindow popup(final Activity ct, View parent, int resid, final long uid,
			int height, final OnActionListener lis) {
		final View sub = LayoutInflater.from(ct).inflate(resid, null);
		// 取得屏幕宽度
		final WindowManager wm = (WindowManager) ct.getSystemService(Context.WINDOW_SERVICE);
		// The width is the full display width in pixels, so the popup spans the screen.
		@SuppressWarnings("deprecation")
		int wid = wm.getDefaultDisplay().getWidth();
		// 菜单控件
		final PopupWindow pop = new PopupWindow(sub, wid, DensityUtil.dip2px(ct, height));
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.setAnimationStyle(android.R.style.Animation_InputMethod);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);// 点击窗口外消失是否有效
		pop.update();
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// The window's alpha is restored before the listener runs.
				setWindowAlpha(ct, 1.0f);
				if (lis != null) {
					lis.onDismiss(pop, uid, sub);
				}
			}
		});
		// 显示在窗口
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 屏幕透明度
		setWindowAlpha(ct, 0.6f);
		if (lis != null) {
			lis.onShow(pop, uid, sub);
		}
		return pop;
	}

	/** 平滑渐变透明度 */
	private static void setWindowAlpha(final Activity ct, final float alpha) {
		// A fade that is still running is interrupted. That makes it post a jump to its own target
		// and stop, and the new fade then moves on from the alpha the window has.
		if (_td != null && _td.isAlive()) {
			_td.interrupt();
			_td = null;
		}
		_td = new Thread(new PhotoWindowAlphaTask(ct, alpha));
		_td.start();
	}

	/** 操作事件 */
	public interface OnActionListener {

		/** 显示时回调 */
		void onShow(final PopupWindow pop, long uid, View sub);

		/** 消失时回调 */
		void onDismiss(final PopupWindow pop, long uid, View sub);

	}
}
