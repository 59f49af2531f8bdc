/*
 * Callbacks a gesture detector uses to report scale with its focal point, fling start position and
 * velocity, and drag offsets.
 */
package com.brisanor.bgaphotopicker.photoView.gestures;

public interface OnGestureListener {

    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onDrag(float dx, float dy);
}
