/*
 * Lists the integer reason codes that WhiteScreenReasonRecord.getWhiteScreenReasonCode returns for
 * a blank screen.
 */
package com.meituan.msc.modules.reporter.whitescreen;

import com.meituan.robust.ChangeQuickRedirect;

public class WhiteScreenErrorCode {
    public static final int CODE_JS_ERROR = 4000;
    public static final int CODE_PAGE_LOAD_ERROR = 6000;
    public static final int CODE_PAGE_RENDER_BLANK = 2000;
    /**
     * Used when the service has launched and the page has rendered.
     */
    public static final int CODE_SERVICE_AND_PAGE_BLANK = 9999;
    public static final int CODE_SERVICE_LAUNCH_BLANK = 1000;
    public static final int CODE_SNAPSHOT_BLANK = 5000;
    /**
     * Snapshot case where at least two of the timestamps fell within the last 10 seconds.
     */
    public static final int CODE_SNAPSHOT_REPEATED = 5001;
    public static final int CODE_UNKNOWN_BLANK = 3000;
    public static final int CODE_WEBVIEW_LOG_ERROR = 4005;
    public static ChangeQuickRedirect changeQuickRedirect;
}
