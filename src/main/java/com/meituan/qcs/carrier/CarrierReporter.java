package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;

/**
 * Sends one event of the given type and tag at once, without waiting for the batch.
 */
public class CarrierReporter {

    public static void report(@NonNull String type, @NonNull String tag, @NonNull String text) {
        Carrier.logEventWithFlag(type, tag, text, true);
    }
}
