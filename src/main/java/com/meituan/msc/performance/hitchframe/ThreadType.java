package com.meituan.msc.performance.hitchframe;

/**
 * The thread a {@link HitchFrameDetector} watches.
 */
public enum ThreadType {
    UI_THREAD,
    JS_THREAD,
    SHADOW_THREAD
}
