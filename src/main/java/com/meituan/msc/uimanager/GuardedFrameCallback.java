package com.meituan.msc.uimanager;

import android.view.Choreographer;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.util.LogUtil2;

/**
 * A frame callback whose failure does not take the frame down, as React Native's: a runtime
 * exception of doFrameGuarded goes to the context's runtime exception handler (through
 * LogUtil2.reportException) and the frame goes on.
 */
public abstract class GuardedFrameCallback implements Choreographer.FrameCallback {

    private final ReactContext reactContext;

    protected GuardedFrameCallback(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        try {
            doFrameGuarded(frameTimeNanos);
        } catch (RuntimeException e) {
            LogUtil2.reportException(reactContext, e);
        }
    }

    public abstract void doFrameGuarded(long frameTimeNanos);
}
