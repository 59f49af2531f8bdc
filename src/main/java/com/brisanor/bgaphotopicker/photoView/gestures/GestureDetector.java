/*
 * Touch gesture contract: events go in through onTouchEvent, scaling and dragging state can be
 * queried, and results go to an OnGestureListener.
 */
package com.brisanor.bgaphotopicker.photoView.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    boolean onTouchEvent(MotionEvent event);

    void setOnGestureListener(OnGestureListener listener);

}
