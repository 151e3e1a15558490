package com.meituan.android.paybase.fingerprint.manager;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.paybase.fingerprint.util.FingerprintHardwareHelper;

/**
 * Gives the fingerprint check for a pay process and scene: the system fingerprint manager's (the
 * Soter library is not in the app), or null on a device without one.
 */
public final class FingerprintHelperFactory {

    private FingerprintHelperFactory() {
    }

    public static FingerprintHelper create(FingerprintCallback callback, int process, String scene) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        FingerprintManager manager = FingerprintHardwareHelper.getManager(ServiceLocator.getContext());
        return manager == null ? null : new FingerprintHelper(manager, callback);
    }
}
