package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;

/**
 * Whether locations are taken with the app in the foreground, from the app's lifecycle listener.
 */
public class LocationStateHolder {

    private static final LocationStateHolder INSTANCE = new LocationStateHolder();

    public static LocationStateHolder getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return AppLifecycleHolder.getListener() != null && AppLifecycleHolder.getListener().isForeground();
    }
}
