/*
 * Names shared by full-screen operation pages: bundle and broadcast keys, the broadcast action,
 * the status that marks a finished load, and a 10-second load timeout. It also declares the
 * load-success, load-failure, dismiss and dismiss-listener calls that such a page implements.
 */
package com.meituan.android.qcsc.business.operation.dialog;

import android.content.DialogInterface;

/**
 * 全屏运营组件通用协议
 */
public interface FullScreenOperationContract {
    public static final String URL_KEY = "url";
    /**
     * Key for the campaign payload, used both in the creation arguments and in the extras of the
     * status broadcast.
     */
    public static final String DATA_KEY = "data";
    public static final String CAMPAIGN_DATA_KEY = "fullscreen_campaign_page_data";
    /**
     * Broadcast action that carries the web page's load status back to the native page.
     */
    public static final String CAMPAIGN_ACTION = "QCS_C:fullscreen_campaign_page_notification";
    public static final String LOADED_STATUS = "loaded";
    public static final String DATA_PARSE_ERROR = "dataParseError";
    /**
     * 10 * 1000 = 10000 ms, the delay before the timeout runnable fires.
     */
    public static final int LOAD_TIMEOUT_MS = 10 * 1000;

    void onLoadSuccess();

    void onLoadFailed();

    void dismissFullScreen();

    void setDismissListener(DialogInterface.OnDismissListener dismissListener);
}
