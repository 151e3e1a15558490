package com.meituan.android.soloader;

import android.content.Context;

/**
 * Loads native libraries once set up with the app's context.
 */
public class SoLoader {
    private static volatile Context appContext;

    /**
     * Sets up the loader; later calls keep the first context. nativeExopackage has no effect here.
     */
    public static synchronized void init(Context context, boolean nativeExopackage) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * Loads the library from the app's native libraries; false when the system can't load it.
     */
    public static boolean loadLibrary(String shortName) {
        try {
            System.loadLibrary(shortName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
