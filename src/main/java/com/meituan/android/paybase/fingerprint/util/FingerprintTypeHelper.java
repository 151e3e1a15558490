package com.meituan.android.paybase.fingerprint.util;

import android.content.Context;

/**
 * The kind of fingerprint the device supports: 0 none, 1 the system (Google) fingerprint.
 */
public final class FingerprintTypeHelper {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_GOOGLE = 1;

    private FingerprintTypeHelper() {
    }

    public static int getSupportFingerType(Context context) {
        return FingerprintHardwareHelper.isHardwareDetected(context) ? TYPE_GOOGLE : TYPE_NONE;
    }
}
