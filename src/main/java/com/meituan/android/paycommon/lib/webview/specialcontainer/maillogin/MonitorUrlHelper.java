package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.content.Intent;

/**
 * Watches the pages that the URL-watching web screen loads, from its start to its release.
 */
public interface MonitorUrlHelper {

    /**
     * Called once the screen's fragment is created, with the screen's intent.
     */
    void start(MonitorUrlWebFragment fragment, Intent intent);

    /**
     * Called with the URL of each page that finished loading.
     */
    void checkUrl(MonitorUrlWebFragment fragment, String url, Intent intent);

    void release();
}
