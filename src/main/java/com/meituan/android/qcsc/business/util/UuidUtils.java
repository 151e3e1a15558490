package com.meituan.android.qcsc.business.util;

import android.content.Context;

/**
 * The install id; the same as {@link DeviceUtils#getUuid(Context)}.
 */
public class UuidUtils {

    public static String getUuid(Context context) {
        return DeviceUtils.getUuid(context);
    }

    public static String getUUID(Context context) {
        return DeviceUtils.getUuid(context);
    }
}
