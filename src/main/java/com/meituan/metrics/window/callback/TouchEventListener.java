package com.meituan.metrics.window.callback;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

/**
 * Hears the touch events that reach a watched activity's window.
 */
public interface TouchEventListener {
    void onDispatchTouchEvent(@Nullable Activity activity, MotionEvent ev);
}
