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

    /**
     * Asks the config service for the preload config ("preload"); each answer is kept by
     * PreloadConfig for this and the next launch.
     */
    public static void pullPreloadConfig() {
        com.meituan.android.common.horn.Horn.register("preload", new com.meituan.android.common.horn.HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (!enable || result == null) {
                    return;
                }
                com.sankuai.meituan.android.knb.preload.PreloadEntity entity =
                        new com.sankuai.meituan.android.knb.preload.PreloadEntitySerializer().deserializeFromString(result);
                if (entity != null) {
                    com.sankuai.meituan.android.knb.preload.PreloadConfig.getInstance().handlePreloadResult(entity);
                }
            }
        });
    }
}
