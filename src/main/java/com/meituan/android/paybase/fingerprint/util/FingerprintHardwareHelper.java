/*
 * Answers hardware questions through the system fingerprint service, where a null context, a
 * missing service or a throwing call all count as no hardware.
 */
package com.meituan.android.paybase.fingerprint.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.meituan.android.pay.base.context.ServiceLocator;

/**
 * Whether the device has fingerprint hardware, as the pay parameters send it ("1" or "0").
 */
public final class FingerprintHardwareHelper {

    private FingerprintHardwareHelper() {
    }

    public static String hasTouchId() {
        return isHardwareDetected(ServiceLocator.getContext()) ? "1" : "0";
    }

    public static boolean isHardwareDetected(Context context) {
        FingerprintManager manager = getManager(context);
        // isHardwareDetected may throw, e.g. a SecurityException; that is read as false.
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static FingerprintManager getManager(Context context) {
        // getSystemService can give null where the feature is absent, which each caller checks.
        return context == null ? null : (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }
}
