package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;

/**
 * The carrier log calls of the business screens: log and logCarrier queue an event with the
 * batch, report sends it at once.
 */
public class CarrierLog {

    public static void log(@NonNull String type, @NonNull String tag, @NonNull String text) {
        Carrier.logEvent(type, tag, text);
    }

    public static void logCarrier(@NonNull String type, @NonNull String tag, @NonNull String text) {
        Carrier.logEvent(type, tag, text);
    }

    public static void report(@NonNull String type, @NonNull String tag, @NonNull String text) {
        Carrier.logEventWithFlag(type, tag, text, true);
    }
}
