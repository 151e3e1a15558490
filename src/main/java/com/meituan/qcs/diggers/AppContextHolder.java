package com.meituan.qcs.diggers;

import android.content.Context;

/**
 * Keeps the application context that diggers was started with.
 */
public final class AppContextHolder {

    private static volatile Context sContext;

    private AppContextHolder() {
    }

    public static void set(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return sContext;
    }
}
