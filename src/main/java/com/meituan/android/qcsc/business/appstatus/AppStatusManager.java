/*
 * Forwards the registration and removal of lifecycle callbacks to the AppStatusMonitor singleton
 * and keeps no list of its own, so the monitor alone decides how duplicate or unknown callbacks
 * are handled.
 */
package com.meituan.android.qcsc.business.appstatus;

import android.app.Application;

/**
 * Registers activity lifecycle callbacks with the app's {@link AppStatusMonitor}.
 */
public class AppStatusManager {

    public static final AppStatusManager INSTANCE = new AppStatusManager();

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void registerCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        AppStatusMonitor.getInstance().registerCallbacks(callbacks);
    }

    public void unregisterCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        AppStatusMonitor.getInstance().unregisterCallbacks(callbacks);
    }
}
