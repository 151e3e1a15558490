package com.meituan.android.paymentchannel.utils;

import android.content.Context;

/**
 * Counts the apps installed on the device, sent with the cashier's risk parameters.
 */
public final class InstalledAppUtils {

    private InstalledAppUtils() {
    }

    /**
     * The number of installed packages; -1 when the package manager can't tell.
     */
    public static int getInstalledApps(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            return context.getPackageManager().getInstalledPackages(0).size();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
