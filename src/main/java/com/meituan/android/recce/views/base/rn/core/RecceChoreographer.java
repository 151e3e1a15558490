/*
 * Process-wide wrapper around a Choreographer, created once by initialize and fetched with
 * getInstance.
 */
package com.meituan.android.recce.views.base.rn.core;

import android.view.Choreographer;

/**
 * The UI thread's frame callbacks; it must be created on the UI thread.
 */
public class RecceChoreographer {
    private static RecceChoreographer instance;
    private final Choreographer choreographer;

    private RecceChoreographer() {
        // Choreographer.getInstance returns the calling thread's choreographer and needs a looper
        // on that thread.
        choreographer = Choreographer.getInstance();
    }

    public static synchronized void initialize() {
        if (instance == null) {
            instance = new RecceChoreographer();
        }
    }

    public static synchronized RecceChoreographer getInstance() {
        if (instance == null) {
            // Calling getInstance before initialize throws instead of creating the instance.
            throw new IllegalStateException("RecceChoreographer needs to be initialized.");
        }
        return instance;
    }

    public void postFrameCallback(Choreographer.FrameCallback callback) {
        choreographer.postFrameCallback(callback);
    }

    public void removeFrameCallback(Choreographer.FrameCallback callback) {
        choreographer.removeFrameCallback(callback);
    }
}
