/*
 * Detects large-screen, foldable, dual-display or tablet devices, and split-screen or
 * floating-window mode. The static initializer resolves system-property and device-type access by
 * reflection once and keeps the Class and Method objects in public static fields, which
 * getSystemProperty and getDeviceType read. When reflection fails, those fields stay null and both
 * readers return an empty string, so the checks built on them report false. isTabletDevice
 * combines the package-manager feature check with both reflective checks.
 */
package com.meituan.msc.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.msc.modules.reporter.ReporterLogger;

import java.lang.reflect.Method;

/**
 * 判断设备是否为大屏/平板，以及是否处于分屏/悬浮窗模式
 */
@SuppressLint("PrivateApi")
public class ScreenModeUtils {
    public static final String TAG = "MagicWindowUtils";

    // 该属性值为 "2" 时，为双屏设备
    public static final String MULTI_DISPLAY_TYPE_PROP = "persist.sys.muiltdisplay_type";
    // 该属性包含 tablet 时，为平板
    public static final String CHARACTERISTICS_PROP = "ro.build.characteristics";
    public static final String TABLET_TYPE = "tablet";

    // 大屏的featurename
    public static final String LARGE_SCREEN_FEATURE = "oplus.feature.largescreen";

    /**
     * Any failure, including the class being absent on the device, resets both fields to null so
     * getDeviceType falls back to the empty string.
     */
    public static void initDeviceInfo() {
        try {
            DEVICE_INFO_CLASS = Class.forName("android.util.FtDeviceInfo");
            GET_DEVICE_TYPE_METHOD = DEVICE_INFO_CLASS.getDeclaredMethod("getDeviceType");
        } catch (Throwable throwable) {
            DEVICE_INFO_CLASS = null;
            GET_DEVICE_TYPE_METHOD = null;
        }
    }

    public static void initSystemProperties() {
        try {
            SYSTEM_PROPERTIES_CLASS = Class.forName("android.os.SystemProperties");
            GET_PROPERTY_METHOD = SYSTEM_PROPERTIES_CLASS.getDeclaredMethod("get", String.class);
        } catch (Throwable throwable) {
            SYSTEM_PROPERTIES_CLASS = null;
            GET_PROPERTY_METHOD = null;
        }
    }

    static {
        initSystemProperties();
        initDeviceInfo();
    }

    /**
     * These fields carry no initializers; static initializers run in textual order, so adding "=
     * null" here would overwrite the values the static block above has already set.
     */
    public static Class<?> DEVICE_INFO_CLASS;
    public static Class<?> SYSTEM_PROPERTIES_CLASS;
    public static Method GET_DEVICE_TYPE_METHOD;
    public static Method GET_PROPERTY_METHOD;

    public static String getDeviceType() {
        if (DEVICE_INFO_CLASS != null && GET_DEVICE_TYPE_METHOD != null) {
            try {
                return (String) GET_DEVICE_TYPE_METHOD.invoke(DEVICE_INFO_CLASS);
            } catch (Throwable throwable) {
                ReporterLogger.logError(TAG, throwable.getMessage(), throwable);
            }
        }
        return "";
    }

    /**
     * Calls the hidden SystemProperties.get(key) reflectively; a missing method or an invocation
     * error is logged and yields "", which callers read as "property not set".
     */
    public static String getSystemProperty(String key) {
        if (SYSTEM_PROPERTIES_CLASS != null && GET_PROPERTY_METHOD != null) {
            try {
                return (String) GET_PROPERTY_METHOD.invoke(SYSTEM_PROPERTIES_CLASS, key);
            } catch (Throwable throwable) {
                ReporterLogger.logError(TAG, throwable.getMessage(), throwable);
            }
        }
        return "";
    }

    /**
     * 根据 Configuration 判断是否处于分屏/悬浮窗模式
     *
     * @param context 上下文，为 null 时返回 false
     * @return 是否处于分屏/悬浮窗模式
     */
    public static boolean isMagicWindowMode(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Matching uses substrings of the Configuration's toString output, so it depends on
            // how the system formats that text; any exception counts as not being in that mode.
            String configString = context.getResources().getConfiguration().toString();
            return configString.contains("Multiwindow-magic")
                    || configString.contains("magic-windows")
                    || configString.contains("multi-landscape");
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 是否为折叠屏或平板
     */
    public static boolean isFoldableOrTablet() {
        String deviceType = getDeviceType();
        return "foldable".equals(deviceType) || "tablet".equals(deviceType);
    }

    /**
     * 是否为双屏设备或平板
     */
    public static boolean isMultiDisplayOrTablet() {
        boolean isMultiDisplay = "2".equals(getSystemProperty(MULTI_DISPLAY_TYPE_PROP));
        // This is a substring test, so a characteristics value such as "tablet,nosdcard" also
        // counts as a tablet.
        boolean isTabletCharacteristics = getSystemProperty(CHARACTERISTICS_PROP).contains(TABLET_TYPE);
        return isMultiDisplay || isTabletCharacteristics;
    }

    public static boolean isTabletDevice(Context context) {
        // Evaluated left to right with short-circuiting, so the reflective lookups run only when
        // the feature check is false.
        return hasLargeScreenFeature(context) || isMultiDisplayOrTablet() || isFoldableOrTablet();
    }


    /**
     * A null context throws inside the try and is reported as false.
     */
    public static boolean hasLargeScreenFeature(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature(LARGE_SCREEN_FEATURE);
        } catch (Exception e) {
            return false;
        }
    }
}
