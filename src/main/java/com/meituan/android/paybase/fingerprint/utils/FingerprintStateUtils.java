package com.meituan.android.paybase.fingerprint.utils;

import android.content.Context;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.fingerprint.util.FingerprintLockHelper;

/**
 * The state of the user's fingerprint on this device: 1 when a fingerprint is enrolled and can
 * verify a payment, 0 otherwise.
 */
public final class FingerprintStateUtils {

    public static final int STATE_UNUSABLE = 0;
    public static final int STATE_USABLE = 1;

    private FingerprintStateUtils() {
    }

    public static int getState(Context context) {
        return FingerprintLockHelper.isFingerprintUsable(PayConfig.getProvider().getUserId()) ? STATE_USABLE : STATE_UNUSABLE;
    }
}
