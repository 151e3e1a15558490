package com.meituan.android.uitool;

import android.app.Activity;

import com.meituan.android.uitool.plugin.PxeMenu;
import com.meituan.android.uitool.utils.PxeActivityUtils;

/**
 * The tool's shared parts for its screens: its menu, the UI-test switch and the page it works on.
 */
public class PxeManager {

    private static final PxeMenu MENU = new PxeMenu();
    private static boolean uiTestEnabled;

    public static PxeMenu getMenu() {
        return MENU;
    }

    public static boolean isUiTestEnabled() {
        return uiTestEnabled;
    }

    public static void setUiTestEnabled(boolean enabled) {
        uiTestEnabled = enabled;
    }

    public static Activity getCurrentActivity() {
        return PxeActivityUtils.getCurrentActivity();
    }
}
