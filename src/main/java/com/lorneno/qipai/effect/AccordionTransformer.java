/*
 * A ViewPager page transition that squeezes pages horizontally as they move off center. A page
 * sliding left shrinks toward its right edge, and a page sliding right shrinks toward its left
 * edge. Pages more than one page away are reset to full width with a centered pivot.
 */
package com.lorneno.qipai.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * @category 百叶窗
 *
 */
public class AccordionTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		// The reset here undoes the squeeze a page kept from when it was last inside [-1,1].
		if (position < -1) {
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1);
		} else if (position <= 0) { // [-1,0]
			ViewHelper.setPivotX(view, view.getMeasuredWidth());
			ViewHelper.setPivotY(view, 0f);
			ViewHelper.setScaleX(view, 1 + position);
		} else if (position <= 1) {
			ViewHelper.setPivotX(view, 0);
			ViewHelper.setPivotY(view, 0f);
			ViewHelper.setScaleX(view, 1 - position);
		} else {// (1,+Infinity]
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, 1);
		}
	}

}
