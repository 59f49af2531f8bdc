/*
 * Lowers the window alpha by 0.01 per run, floored at the target, and applies it on the UI thread.
 * For example, from 0.605 with a target of 0.6, the value 0.595 is raised to 0.6. Going from 1.0
 * to 0.6 takes about 40 steps.
 */
package com.lorneno.qipai.ui.MyPopupWindow;

import android.app.Activity;
import android.view.WindowManager;

class PhotoWindowFadeOutStep implements Runnable {
	final PhotoWindowAlphaTask owner;
	private final WindowManager.LayoutParams lp;
	private final float alpha;
	private final Activity activity;

	PhotoWindowFadeOutStep(PhotoWindowAlphaTask owner, WindowManager.LayoutParams lp, float alpha, Activity activity) {
		this.owner = owner;
		this.lp = lp;
		this.alpha = alpha;
		this.activity = activity;
	}

	@Override
	public void run() {
		float next = lp.alpha - 0.01f;
		if (next < alpha) {
			next = alpha;
		}
		lp.alpha = next;
		activity.getWindow().setAttributes(lp);
	}
}
