package com.meituan.android.msc.yoga;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The layout engine's native calls. A plain stand-in: the native layout library is not in the
 * tree, so a call only keeps what it was told.
 */
public class YogaNative {

    /**
     * Whether absolutely positioned children are left out of the measure loop, as last told.
     */
    public static volatile boolean ignoreInMeasureLoopForPositioned;

    public static void jni_MSCYGIgnoreInMeasureLoopForPositionedJNI(boolean ignore) {
        ignoreInMeasureLoopForPositioned = ignore;
    }

    private static final AtomicLong lastNode = new AtomicLong();

    /**
     * Makes a native node; there are none, so a new handle other than 0 stands for it.
     */
    public static long jni_YGNodeNewJNI() {
        return lastNode.incrementAndGet();
    }

    /**
     * Frees a native node; there are none.
     */
    public static void jni_YGNodeFreeJNI(long nativePointer) {
    }
}
