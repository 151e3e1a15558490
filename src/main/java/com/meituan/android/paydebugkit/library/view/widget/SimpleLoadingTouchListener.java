/*
 * Adapts one SimpleLoading to View.OnTouchListener, so it can be set on any view; the handler's
 * boolean result tells Android whether the touch was consumed.
 */
package com.meituan.android.paydebugkit.library.view.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener bound to one SimpleLoading; it hands every touch to SimpleLoading.handleTouch.
 */
public final class SimpleLoadingTouchListener implements View.OnTouchListener {
    public final SimpleLoading simpleLoading;

    public SimpleLoadingTouchListener(SimpleLoading simpleLoading) {
        this.simpleLoading = simpleLoading;
    }

    /**
     * Each call builds a new listener and returns it as the plain interface type.
     */
    public static View.OnTouchListener create(SimpleLoading simpleLoading) {
        return new SimpleLoadingTouchListener(simpleLoading);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return SimpleLoading.handleTouch(simpleLoading, view, motionEvent);
    }
}
