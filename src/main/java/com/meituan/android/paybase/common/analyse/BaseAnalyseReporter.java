package com.meituan.android.paybase.common.analyse;

import android.util.Log;

import java.util.Map;

/**
 * Reports exceptions of the payment libraries.
 */
public final class BaseAnalyseReporter {
    public static final String TAG = "BaseAnalyseReporter";

    private BaseAnalyseReporter() {
    }

    public static void logException(Throwable throwable, String scene, Map<String, Object> extra) {
        Log.w(TAG, scene + (extra == null ? "" : " " + extra), throwable);
    }
}
