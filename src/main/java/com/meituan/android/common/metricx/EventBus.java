package com.meituan.android.common.metricx;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.common.metricx.helpers.ContextProvider;

/**
 * Shared facts of the metrics SDK, such as the app version that reports carry.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * The version name of this app, or "" when the context or package is not known.
     */
    public String getAppVersion() {
        Context context = ContextProvider.getInstance().context;
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
