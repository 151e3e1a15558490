package com.meituan.android.paybase.fingerprint.util;

import android.hardware.fingerprint.FingerprintManager;

import com.meituan.android.pay.base.context.ServiceLocator;

/**
 * Whether the user can pay with a fingerprint: the device has the hardware and a fingerprint
 * enrolled.
 */
public final class FingerprintLockHelper {

    private FingerprintLockHelper() {
    }

    public static boolean isFingerprintUsable(String userId) {
        FingerprintManager manager = FingerprintHardwareHelper.getManager(ServiceLocator.getContext());
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
