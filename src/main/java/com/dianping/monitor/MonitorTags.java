package com.dianping.monitor;

import android.content.Context;

/**
 * Facts about the app and the device for metric tags: the app's version and the system version.
 */
public class MonitorTags {

    public static String getAppVersion(Context context) {
        return context == null ? "" : AppInfo.getAppVersion(context);
    }

    public static String getSystemVersion() {
        return AppInfo.getSystemVersion();
    }
}
