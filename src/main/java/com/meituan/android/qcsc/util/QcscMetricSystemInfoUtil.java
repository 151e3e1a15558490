package com.meituan.android.qcsc.util;

import android.os.Build;

/**
 * System facts sent along with the metrics.
 */
public class QcscMetricSystemInfoUtil {

    /**
     * The Android release name, such as "9".
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
