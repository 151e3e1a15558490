package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;

/**
 * Short forms of the carrier log calls: log queues an event with the batch, report sends it at
 * once.
 */
public class CarrierLogger {

    public static void a(@NonNull String type, @NonNull String tag, @NonNull String text) {
        log(type, tag, text);
    }

    public static void log(@NonNull String type, @NonNull String tag, @NonNull String text) {
        Carrier.logEvent(type, tag, text);
    }

    public static void report(@NonNull String type, @NonNull String tag, @NonNull String text) {
        Carrier.logEventWithFlag(type, tag, text, true);
    }
}
