package com.meituan.android.common.metricx.helpers;

import android.content.Context;

/**
 * Facts of this app for the metrics SDK; the app key is the package name.
 */
public final class AppInfoHelper {

    private static final AppInfoHelper INSTANCE = new AppInfoHelper();

    public static AppInfoHelper getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        Context context = ContextProvider.getInstance().context;
        return context == null ? "" : context.getPackageName();
    }
}
