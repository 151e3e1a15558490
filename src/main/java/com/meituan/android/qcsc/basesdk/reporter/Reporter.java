/*
 * Four static calls that forward clicks and views to LxReporter unchanged. reportClick and
 * trackClickDefault send the same click with no params, and the cid always comes from the page.
 */
package com.meituan.android.qcsc.basesdk.reporter;

import java.util.Map;

/**
 * Click and view analytics of a page; the same as {@link LxReporter}.
 */
public class Reporter {

    public static void trackClick(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackClick(page, bid, params);
    }

    public static void trackClickDefault(Object page, String bid) {
        LxReporter.trackClickDefault(page, bid);
    }

    public static void reportClick(Object page, String bid) {
        LxReporter.trackClickDefault(page, bid);
    }

    public static void reportView(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackView(page, bid, params);
    }
}
