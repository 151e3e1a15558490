package com.meituan.android.mrn.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The MRN environment ("product" or "test") the bundles come from, kept on disk; each environment
 * has its own cache folders, named by getCachePathPrefix.
 */
public class EngineCacheUtils {
    public static final String PREFERENCES_NAME = "mrn_engine_cache";
    public static final String KEY_ENV = "mrn_env";
    public static final String ENV_PRODUCT = "product";
    public static final String ENV_TEST = "test";

    public static volatile String env;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setEnv(Context context, String newEnv) {
        env = newEnv == null ? ENV_PRODUCT : newEnv;
        if (context != null) {
            preferences(context).edit().putString(KEY_ENV, env).apply();
        }
    }

    public static void switchToTestEnv(Context context) {
        setEnv(context, ENV_TEST);
    }

    public static String getEnv(Context context) {
        if (env == null && context != null) {
            env = preferences(context).getString(KEY_ENV, ENV_PRODUCT);
        }
        return getEnv();
    }

    public static String getEnv() {
        return env == null ? ENV_PRODUCT : env;
    }

    /** "" for the product environment, "test/" for the test one, so caches stay apart. */
    public static String getCachePathPrefix(Context context) {
        String current = getEnv(context);
        return ENV_PRODUCT.equals(current) ? "" : current + "/";
    }
}
