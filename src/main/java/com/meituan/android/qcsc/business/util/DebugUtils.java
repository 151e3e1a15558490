/*
 * Reports whether debug behaviour is on by deferring to QcscUtils.isAnyDebug.
 */
package com.meituan.android.qcsc.business.util;

public class DebugUtils {

    public static boolean isDebug() {
        return QcscUtils.isAnyDebug();
    }
}
