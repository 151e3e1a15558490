/*
 * Tells whether the running app is debuggable by testing FLAG_DEBUGGABLE in its application flags.
 */
package com.meituan.android.qcsc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.qcs.android.app.log.ErrorLogger;

public class EnvUtils {

    /**
     * 判断是否是DebugApk
     */
    public static boolean isApkInDebug(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Any failure, including a null context, is logged and the method falls through to
            // false.
            ErrorLogger.Instance.log(e, "com.meituan.android.qcsc.util.EnvUtils", "com.meituan.android.qcsc.util.EnvUtils.isApkInDebug(android.content.Context)");
        }
        return false;
    }
}
