package com.meituan.passport.utils;

import com.meituan.passport.PassportConfig;

/**
 * How the sign-in pages are shown on this device.
 */
public class DeviceUtils {

    public static final int DISPLAY_NORMAL = 0;
    public static final int DISPLAY_ELDER = 1;
    public static final int DISPLAY_OUTER = 2;
    public static final int DISPLAY_POPUP = 3;

    /**
     * The display of the sign-in pages: the outer launch's pages while it is active, else the
     * normal ones (the host sets no elder or popup display).
     */
    public static int getDisplayType() {
        return PassportConfig.isOuterLaunchActive() ? DISPLAY_OUTER : DISPLAY_NORMAL;
    }

    /** The sign-in mode the host set: 1 opens the dynamic-code page first. */
    public static int getLoginMode() {
        return PassportConfig.loginMode;
    }

    /**
     * The kind of user of the pages: 0 for a normal user.
     */
    public static int getUserType() {
        return getElderMode();
    }

    /**
     * The kind of display of the device's pages (the display type: 1 for the elder pages).
     */
    public static int getDeviceType() {
        return getDisplayType();
    }

    /**
     * 1 when the pages show in the elder mode, else 0.
     */
    public static int getElderMode() {
        return getDisplayType() == DISPLAY_ELDER ? 1 : 0;
    }

    /**
     * 1 when the pages show large text (the elder mode), else 0.
     */
    public static int getTextSizeMode() {
        return getElderMode();
    }
}
