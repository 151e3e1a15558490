/*
 * Opens SharedPreferences under the file name "msc" or a given name, always by building a new
 * MscSharedPreferences around the context. The no-argument variant takes the application context
 * from MSCEnvHelper's env info, so it depends on that env info being available.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.msc.extern.MSCEnvHelper;

public final class PreferenceUtils {

    public static Context getAppContext() {
        return MSCEnvHelper.getEnvInfo().getApplicationContext();
    }

    public static SharedPreferences getMscPreferences() {
        return openPreferences(getAppContext(), "msc");
    }

    public static SharedPreferences getMscPreferences(Context context) {
        return openPreferences(context, "msc");
    }

    /**
     * Each call builds a new wrapper object; no instance is cached here.
     */
    public static SharedPreferences openPreferences(Context context, String name) {
        return new MscSharedPreferences(context, name);
    }
}
