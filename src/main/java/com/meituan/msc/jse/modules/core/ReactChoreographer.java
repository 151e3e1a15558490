package com.meituan.msc.jse.modules.core;

import android.view.Choreographer;

/**
 * The frame callbacks of the renderer, as React Native's choreographer: a callback posted under a
 * type runs once on the next frame, on the main thread; a callback that wants every frame posts
 * itself again. Only the types that callers use are kept, so the types' order does not come up:
 * each callback goes straight to the main thread's Choreographer.
 */
public final class ReactChoreographer {

    public enum CallbackType {
        DISPATCH_UI,
        NATIVE_ANIMATED_MODULE
    }

    private static ReactChoreographer instance;

    private final Choreographer choreographer;

    private ReactChoreographer() {
        choreographer = Choreographer.getInstance();
    }

    /**
     * Made on the first call, which must be on the main thread (the Choreographer is per looper).
     */
    public static ReactChoreographer getInstance() {
        if (instance == null) {
            instance = new ReactChoreographer();
        }
        return instance;
    }

    public void postFrameCallback(CallbackType type, Choreographer.FrameCallback frameCallback) {
        choreographer.postFrameCallback(frameCallback);
    }

    public void removeFrameCallback(CallbackType type, Choreographer.FrameCallback frameCallback) {
        choreographer.removeFrameCallback(frameCallback);
    }
}
