package com.dianping.huaweipush;

import android.content.Context;
import android.os.Build;

/**
 * Vendor push on phones of that maker. This build carries no vendor push service, so init only
 * records whether the phone would take it; the app's own push channel is used either way.
 */
public class HuaweiPushHelper {

    public static volatile Context appContext;
    public static volatile boolean supported;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        supported = isVendorPhone();
    }

    public static boolean isVendorPhone() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("huawei") || maker.contains("honor");
    }
}
