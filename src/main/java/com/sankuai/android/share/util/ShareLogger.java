package com.sankuai.android.share.util;

import android.util.Log;

import com.sankuai.android.share.ShareBuildConfig;

/**
 * Debug log of the share library: writes only in debug builds.
 */
public class ShareLogger {

    public static final String TAG = "share";

    public static void log(String message) {
        if (ShareBuildConfig.DEBUG) {
            Log.d(TAG, message);
        }
    }
}
