package com.meituan.msc.common.utils;

import android.os.Build;

/**
 * The device's brand and model, as the renderer's device block lists name them, and its system
 * build.
 */
public class DeviceInfoUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The name of the system build the device runs, as its maker names it (the manufacturer: a
     * guess, no file reads a vendor's own ROM property).
     */
    public static String getRomName() {
        return Build.MANUFACTURER;
    }

    /**
     * The version of that build (its incremental build number: a guess).
     */
    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
