package com.meituan.mtwebkit.internal.env;

import android.util.Log;

/**
 * What the host gives the web view kernel; its reporter logs until the host sets one.
 */
public class WebViewEnvironment {
    private static final WebViewEnvironment INSTANCE = new WebViewEnvironment();

    private volatile Reporter reporter = new Reporter() {
        @Override
        public void report(Throwable throwable) {
            Log.e("MTWebView", "reported", throwable);
        }
    };

    public static WebViewEnvironment getInstance() {
        return INSTANCE;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setReporter(Reporter reporter) {
        if (reporter != null) {
            this.reporter = reporter;
        }
    }

    /**
     * Takes the kernel's errors.
     */
    public interface Reporter {
        void report(Throwable throwable);
    }
}
