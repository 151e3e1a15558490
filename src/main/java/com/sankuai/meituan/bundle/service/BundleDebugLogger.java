package com.sankuai.meituan.bundle.service;

import android.util.Log;

/**
 * Debug log of the bundle service.
 */
public class BundleDebugLogger {
    public static final String TAG = "BundleService";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
