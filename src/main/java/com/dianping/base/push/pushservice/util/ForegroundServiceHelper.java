package com.dianping.base.push.pushservice.util;

import android.app.Service;

/**
 * Moves the push service's helper services to the foreground, with the push notification icon.
 */
public class ForegroundServiceHelper {

    public static void startForeground(Service service) {
        com.dianping.util.ForegroundServiceHelper.startForegroundCompat(service);
    }
}
