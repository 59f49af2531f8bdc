/*
 * A ViewPager page transition that shrinks and spins pages as they leave the center. Scale falls
 * to 0 and rotation reaches a full turn at one page away.
 */
package com.lorneno.qipai.effect;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * @category 旋转
 *
 */
public class RotateTransformer implements ViewPager.PageTransformer {
	@Override
	public void transformPage(View view, float position) {
		// Outside [-1,1] nothing is set, so the view keeps whatever scale and rotation it last
		// received.
		if (position < -1) {

		} else if (position <= 0) { // [-1,0]
			// Position -0.5 gives scale 0.5 and a rotation of -180 degrees.
			ViewHelper.setScaleX(view, 1 + position);
			ViewHelper.setScaleY(view, 1 + position);
			ViewHelper.setRotation(view, 360 * position);
		} else if (position <= 1) {// (0,1]
			// Position 0.25 gives scale 0.75 and a rotation of 90 degrees.
			ViewHelper.setScaleX(view, 1 - position);
			ViewHelper.setScaleY(view, 1 - position);
			ViewHelper.setRotation(view, 360 * position);
		} else { // (1,+Infinity]

		}
	}

}
