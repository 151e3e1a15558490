package com.meituan.android.common.mtguard.wtscore.plugin.detection.uiautomator;

import android.view.MotionEvent;
import android.view.View;

/**
 * Put on a watched view in place of its touch listener: hands every touch on to the listener the
 * view had, and answers false when it had none.
 */
public class OnTouchListenerProxy implements View.OnTouchListener {

    public View.OnTouchListener mOnTouchListener;

    public void setOnTouchListener(View.OnTouchListener listener) {
        this.mOnTouchListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mOnTouchListener != null && mOnTouchListener.onTouch(v, event);
    }
}
