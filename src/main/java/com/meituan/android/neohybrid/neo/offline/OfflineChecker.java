package com.meituan.android.neohybrid.neo.offline;

import android.text.TextUtils;

import com.meituan.android.neohybrid.util.NeoLogger;

/**
 * Whether a hybrid page can open from the offline package: its html is held by the offline centre.
 */
public final class OfflineChecker {

    private OfflineChecker() {
    }

    /**
     * @param key the offline scope the caller checks for (logged with the answer)
     * @param url the page to open
     */
    public static boolean isOfflineReady(String key, String url) {
        boolean ready = !TextUtils.isEmpty(url) && OfflineUtils.isOfflineHtmlReady(url);
        NeoLogger.log("offline " + key + " ready=" + ready + " url=" + url);
        return ready;
    }
}
