package com.dianping.imagemanager.animated;

/**
 * Loads the animated image decoder's native library before its first native call; once it has
 * loaded, later calls do nothing.
 */
public class NativeLibLoader {
    public static final String LIB_NAME = "animatedwebp";

    private static volatile boolean loaded;

    public static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = com.dianping.util.NativeLibLoader.loadNativeLibrary(LIB_NAME, NativeLibLoader.class);
    }
}
