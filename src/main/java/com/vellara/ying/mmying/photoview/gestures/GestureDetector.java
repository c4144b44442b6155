package com.vellara.ying.mmying.photoview.gestures;

import android.view.MotionEvent;

/**
 * Giving a MotionEvent, the implementors of this interface should be able to
 * determine if any logic action should be made (such as scaling, dragging or
 * even fling) and notify the {@link OnGestureListener} implementors in case of
 * action is needed
 */
public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
