package com.dianping.monitor;

import android.content.Context;

/**
 * Facts about the app and the device for metric tags: p the app's version, l the system version.
 */
public class o {

    public static String p(Context context) {
        return context == null ? "" : AppInfo.getAppVersion(context);
    }

    public static String l() {
        return AppInfo.getSystemVersion();
    }
}
