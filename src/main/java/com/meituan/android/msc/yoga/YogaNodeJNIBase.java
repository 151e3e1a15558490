package com.meituan.android.msc.yoga;

/**
 * A layout node on a native node. A plain stand-in: the native layout library is not in the tree,
 * so the native node is a handle that YogaNative hands out, and the style values are kept in Java
 * as YogaNodeImpl keeps them.
 */
public class YogaNodeJNIBase extends YogaNodeImpl {

    /**
     * The native node's handle; 0 once it is freed.
     */
    protected long mNativePointer;

    public YogaNodeJNIBase() {
        mNativePointer = YogaNative.jni_YGNodeNewJNI();
    }

    public YogaNodeJNIBase(YogaConfig config) {
        this();
    }
}
