/*
 * Logs link analysis errors with their throwable at error level under the tag LinkAnalysis.
 */
package com.meituan.android.linkbetter.analysis.utils;

import android.util.Log;

/**
 * Log of the link timing analysis.
 */
public class LinkAnalysisLogger {
    private static final String TAG = "LinkAnalysis";

    public static void logException(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
