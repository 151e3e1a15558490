package com.meituan.android.msc.yoga;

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

    /**
     * Frees a native node; there are none.
     */
    public static void jni_YGNodeFreeJNI(long nativePointer) {
    }
}
