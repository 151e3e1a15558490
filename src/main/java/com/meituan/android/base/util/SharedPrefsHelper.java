package com.meituan.android.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPrefs管理类
 */
public class SharedPrefsHelper {

    /**
     * These names select the backing preference files; renaming one points readers at a different,
     * empty file.
     */
    public static final String DATA_SET_PREFS_NAME = "data_set";
    public static final String STATUS_PREFS_NAME = "status";
    public static final String LOGIN_STORE_PREFS_NAME = "loginStore";

    /**
     * apply() writes asynchronously and returns nothing, so callers cannot learn whether the write
     * reached disk.
     */
    public static void applyEditor(SharedPreferences.Editor editor){
        editor.apply();
    }

    /**
     * 获取 data_set 的 SharedPreferences
     */
    public static SharedPreferences getDataSetPrefs(Context context) {
        return context.getSharedPreferences(DATA_SET_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取 status 的 SharedPreferences
     */
    public static SharedPreferences getStatusPrefs(Context context) {
        // Like the other two files, this one is opened with MODE_PRIVATE.
        return context.getSharedPreferences(STATUS_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取 loginStore 的 SharedPreferences
     */
    public static SharedPreferences getLoginStorePrefs(Context context) {
        return context.getSharedPreferences(LOGIN_STORE_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
