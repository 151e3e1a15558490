package com.meituan.android.uitool;

import android.app.Application;

import com.meituan.android.uitool.utils.ActivityUtils;

/**
 * Run at the app's start (by PxeProvider): the tool follows the app's pages from then on, so its
 * panels find the page under them when opened.
 */
public class UiToolInitializer {

    private static Application application;

    public static void init(Application app) {
        application = app;
        ActivityUtils.init(app);
    }

    public static Application getApplication() {
        return application;
    }
}
