package com.sankuai.meituan.android.knb;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * Process-wide settings of the web container.
 */
public final class KNBConfig {

    private KNBConfig() {
    }

    /**
     * The application context the container stores its data under; null before the app has set
     * its context.
     */
    public static Context getContext() {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }
}
