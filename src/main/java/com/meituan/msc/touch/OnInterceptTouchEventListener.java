/*
 * Lets another object decide whether a ViewGroup intercepts a touch event.
 */
package com.meituan.msc.touch;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface OnInterceptTouchEventListener {
    boolean onInterceptTouchEvent(ViewGroup viewGroup, MotionEvent motionEvent);
}
