package com.meituan.qcs.carrier;

/**
 * Reports a caller's failure to the monitor as an error event: the module, what went wrong, and
 * the details. Nothing is sent while the monitor isn't ready.
 */
public final class CallerVerifier {

    private CallerVerifier() {
    }

    public static void report(String module, String tag, String text) {
        Carrier.logErrorEvent(module, tag, text == null ? "" : text);
    }
}
