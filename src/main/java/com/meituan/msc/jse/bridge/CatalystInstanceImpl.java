package com.meituan.msc.jse.bridge;

/**
 * The native script engine instance behind the JNI bridge. A plain stand-in: the native engine
 * library is not in the build, so no QuickJS build is linked.
 */
public class CatalystInstanceImpl {

    /**
     * The linked QuickJS build's version; 0 as none is linked.
     */
    public static int jniGetQuickJSVersion() {
        return 0;
    }

    /**
     * -1, as NoopCatalystInstance: no native runtime is behind this instance.
     */
    public long getJSRuntimePtr() {
        return -1;
    }
}
