package com.meituan.passport.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.R;

/**
 * How the sign-in pages are shown on this device.
 */
public class DeviceUtils {

    public static final int DISPLAY_NORMAL = 0;
    public static final int DISPLAY_ELDER = 1;
    public static final int DISPLAY_OUTER = 2;
    public static final int DISPLAY_POPUP = 3;

    /**
     * The theme of the risk check's pages for the display type, -1 for the check's own: the host
     * sets none.
     */
    public static int getStyleRes(Context context, int displayType) {
        return -1;
    }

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

    /**
     * The look of a page's toolbar: its height, title colour and size in pixels, and back icon.
     */
    public static class ToolbarStyle {
        public int height;
        public int titleColor;
        public float titleSize;
        public Drawable backIcon;
    }

    /**
     * The toolbar look of this device's pages: larger in the elder mode.
     */
    public static ToolbarStyle getToolbarStyle(Context context) {
        boolean elder = getElderMode() == 1;
        ToolbarStyle style = new ToolbarStyle();
        style.height = DisplayUtils.dpToPx(context, elder ? 56 : 48);
        style.titleColor = 0xFF222222;
        style.titleSize = Utils.sp2px(context, elder ? 20 : 17);
        style.backIcon = ContextCompat.getDrawable(context, R.drawable.passport_actionbar_back);
        return style;
    }
}
