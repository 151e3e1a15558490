package com.meituan.android.paybase.common.analyse.cat;

/**
 * Reports a named monitoring event with a message, through {@link CatAnalyser}.
 */
public final class CatReporter {

    private CatReporter() {
    }

    public static void logEvent(String name, String message) {
        CatAnalyser.logEvent(name, null, null, message);
    }
}
