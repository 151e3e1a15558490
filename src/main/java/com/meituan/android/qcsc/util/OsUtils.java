/*
 * Returns the Android release name from Build.VERSION.RELEASE.
 */
package com.meituan.android.qcsc.util;

import android.os.Build;

public class OsUtils {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
