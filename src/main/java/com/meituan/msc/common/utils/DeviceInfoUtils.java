package com.meituan.msc.common.utils;

import android.os.Build;

/**
 * The device's brand and model, as the renderer's device block lists name them.
 */
public class DeviceInfoUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
