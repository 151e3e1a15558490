package com.meituan.android.common.locate.provider;

import android.content.Context;

/**
 * Holds the application context of the locate sdk, set once when the sdk starts.
 */
public class ContextProvider {
    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
