/*
 * Asks the package manager whether a named package is on the device; the two named checks pass
 * fixed package names to isInstalled, and every path ends in a plain true or false.
 */
package com.meituan.android.paymentchannel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the apps of outside payment channels are installed.
 */
public final class AppInstallUtils {
    public static final String ALIPAY_HK_PACKAGE = "hk.alipay.wallet";
    /** The e-CNY (digital RMB) app. */
    public static final String DCEP_PACKAGE = "cn.gov.pbc.dcep";

    private AppInstallUtils() {
    }

    public static boolean isAlipayHkInstalled(Context context) {
        return isInstalled(context, ALIPAY_HK_PACKAGE);
    }

    public static boolean isDcepInstalled(Context context) {
        return isInstalled(context, DCEP_PACKAGE);
    }

    /**
     * A null context and a package the manager doesn't know both read as not installed; flags 0
     * asks for the basic package info only.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
