package com.sankuai.meituan.android.knb;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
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

    /**
     * A switch of the container, from its stored settings; the default before the app has a
     * context or when the switch was never stored.
     */
    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        Context context = getContext();
        if (context == null) {
            return defaultValue;
        }
        return CIPStorageCenter.instance(context, "knb_config", 2).getBoolean(key, defaultValue);
    }
}
