package com.dianping.imagemanager.animated;

/**
 * Loads the animated image decoder's native library once, before its first native call.
 */
public class NativeLibLoader {
    public static final String LIB_NAME = "animatedwebp";

    private static volatile boolean loaded;

    public static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        if (!com.dianping.util.NativeLibLoader.loadNativeLibrary(LIB_NAME, NativeLibLoader.class)) {
            System.loadLibrary(LIB_NAME);
        }
        loaded = true;
    }
}
