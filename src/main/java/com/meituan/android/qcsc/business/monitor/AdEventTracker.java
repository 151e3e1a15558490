package com.meituan.android.qcsc.business.monitor;

/**
 * Reports the steps of an advertisement pop-up, each step key once with the value 1.
 */
public class AdEventTracker {

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String key) {
        BabelChannel.report(key, "1", null);
    }
}
