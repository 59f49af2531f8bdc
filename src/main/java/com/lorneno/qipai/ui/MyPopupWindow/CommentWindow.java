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

import com.lorneno.qipai.tools.common.DensityUtil;

/**
 * 评论输入框（底部弹出，带软键盘）和居中的提示框
 */
public class CommentWindow {

	/** 底部弹出的评论框，height单位dp */
	@SuppressLint("InflateParams")
	public static PopupWindow popup(final Activity ct, View parent, int resid, final long uid,
			int height, final OnActionListener lis) {
		final View sub = LayoutInflater.from(ct).inflate(resid, null);
		final PopupWindow pop = new PopupWindow(sub, ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(ct, height));
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.setAnimationStyle(android.R.style.Animation_InputMethod);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		show(ct, pop, parent, Gravity.BOTTOM, uid, sub, lis);
		return pop;
	}

	/** 居中的提示框 */
	@SuppressLint("InflateParams")
	public static PopupWindow hintPop(final Activity ct, View parent, int resid, final OnActionListener lis) {
		final View sub = LayoutInflater.from(ct).inflate(resid, null);
		final PopupWindow pop = new PopupWindow(sub, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		show(ct, pop, parent, Gravity.CENTER, 0, sub, lis);
		return pop;
	}

	private static void show(final Activity ct, final PopupWindow pop, View parent, int gravity,
			final long uid, final View sub, final OnActionListener lis) {
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(ct, 1.0f);
				if (lis != null) {
					lis.onDismiss(pop, uid, sub);
				}
			}
		});
		pop.showAtLocation(parent, gravity, 0, 0);
		// 背景变暗
		setWindowAlpha(ct, 0.6f);
		if (lis != null) {
			lis.onShow(pop, uid, sub);
		}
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
