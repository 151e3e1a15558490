/*
 * Reports the Android release string and holds a device-id key name.
 */
package com.meituan.android.qcsc.util;

import android.os.Build;

public class DeviceUtils {

    public static final String DEVICE_ID_KEY = "DeviceId0";

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

}
