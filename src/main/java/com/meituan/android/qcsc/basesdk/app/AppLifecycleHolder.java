package com.meituan.android.qcsc.basesdk.app;

/**
 * Holds the app's {@link AppLifecycle}; the application sets it once at start, before that the
 * getters answer null.
 */
public class AppLifecycleHolder {

    public static volatile AppLifecycle listener;

    public static void setListener(AppLifecycle appLifecycle) {
        listener = appLifecycle;
    }

    public static AppLifecycle getListener() {
        return listener;
    }

    public static AppLifecycle getInstance() {
        return listener;
    }
}
