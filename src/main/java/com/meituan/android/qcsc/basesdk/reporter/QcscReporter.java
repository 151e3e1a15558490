package com.meituan.android.qcsc.basesdk.reporter;

import java.util.Map;

/**
 * Clicks, views and other events of the business modules, sent through {@link LxReporter}.
 */
public class QcscReporter {

    public static void reportClick(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackClick(page, bid, params);
    }

    public static void reportView(Object page, String bid, Map<String, ?> params) {
        LxReporter.trackView(page, bid, params);
    }

    public static void reportWithCid(String cid, String bid, Map<String, ?> params) {
        LxReporter.reportEvent(null, bid, params, cid);
    }
}
