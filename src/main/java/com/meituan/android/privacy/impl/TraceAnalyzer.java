package com.meituan.android.privacy.impl;

/**
 * Counts the times the app went to the background, for the privacy layer's traces.
 */
public class TraceAnalyzer {
    public static volatile int backgroundCount;

    public static void onAppBackground() {
        backgroundCount++;
        BaseConfig2.log("app background " + backgroundCount);
    }
}
