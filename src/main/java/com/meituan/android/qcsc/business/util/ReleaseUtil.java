package com.meituan.android.qcsc.business.util;

/**
 * Whether debug behaviour is on; the same as {@link QcscUtils#isAnyDebug()}.
 */
public class ReleaseUtil {

    public static boolean isDebug() {
        return QcscUtils.isAnyDebug();
    }

    public static boolean isDebugMode() {
        return QcscUtils.isAnyDebug();
    }
}
