package com.lorneno.qipai.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that passes touches landing on no item (padding or empty area) to an optional listener.
 */
public class MyGridView extends GridView {
	
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	/**
	 * The argument is the masked action, such as ACTION_DOWN, not a MotionEvent.
	 */
	public static interface OnTouchInvalidPositionListener {

		/**
		 * @return return true if the event is consumed, otherwise return
		 *         false.
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener this behaves exactly like a plain GridView.
		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(event);
		}

		if (!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
			// events, it just doesn't respond to them.
			return isClickable() || isLongClickable();
		}

		int motionPosition = pointToPosition((int) event.getX(), (int) event
				.getY());
		if (motionPosition != INVALID_POSITION) {
			return super.onTouchEvent(event);
		}

		// Touch was inside the grid's padding region, or outside the
		// bounds of all child Views; notify listener
		super.onTouchEvent(event);
		// The grid still handles the event first. Only the listener's result decides whether it is
		// reported as consumed.
		return mTouchInvalidPosListener
				.onTouchInvalidPosition(event.getActionMasked());
	}

}
