package com.meituan.android.paycommon.lib.fingerprint;

import android.app.Activity;

import com.meituan.android.paybase.fingerprint.util.FingerprintHardwareHelper;

/**
 * Readies a page's fingerprint check.
 */
public final class FingerprintHelper {

    private FingerprintHelper() {
    }

    /**
     * Looks up the device's fingerprint manager ahead of the page's check; false on a device
     * without one (then only the password is offered).
     */
    public static boolean prepare(Activity activity) {
        return activity != null && FingerprintHardwareHelper.getManager(activity) != null;
    }
}
