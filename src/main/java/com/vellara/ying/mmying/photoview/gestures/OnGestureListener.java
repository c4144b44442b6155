package com.vellara.ying.mmying.photoview.gestures;

/**
 * Any implementor of this interface will be notified of high level gestures
 * such as drag (including drag direction), fling or scale (with scale factor).
 */
public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
