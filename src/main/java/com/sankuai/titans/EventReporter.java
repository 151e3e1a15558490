/*
 * Sends web container timings to the titans webview log through one shared instance.
 */
package com.sankuai.titans;

import android.net.Uri;

import com.dianping.titans.utils.TitansReporter;

/**
 * Reports timed events of the web container.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportTiming(String event, Uri page, long time) {
        // The message reads time=120,page= followed by the page uri, or page=null when page is
        // null.
        TitansReporter.webviewLog(event, "time=" + time + ",page=" + page);
    }
}
