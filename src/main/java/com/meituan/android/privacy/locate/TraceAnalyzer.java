package com.meituan.android.privacy.locate;

import android.util.Log;

/**
 * The trace log of the privacy location layer.
 */
public class TraceAnalyzer {

    public static final String TAG = "privacy-locate";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
