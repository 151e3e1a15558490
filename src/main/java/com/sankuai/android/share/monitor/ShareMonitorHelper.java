/*
 * Static entry points that report a share outcome through a monitor. The page name comes from
 * SharePageHelper, and each call does nothing when the monitor is null.
 */
package com.sankuai.android.share.monitor;

import com.meituan.android.base.share.SharePageHelper;
import com.sankuai.android.share.constant.ShareConstants;

public class ShareMonitorHelper {
    public static void reportNoData(ShareResultMonitor monitor) {
        // Uses the code and message of ShareErrorCode.Data, and goes through reportFailure, which
        // checks for null.
        reportFailure(monitor, ShareConstants.ShareErrorCode.Data.code, ShareConstants.ShareErrorCode.Data.message);
    }

    public static void reportUninstalled(ShareResultMonitor monitor) {
        // Uses the code and message of ShareErrorCode.Uninstalled, and gives the same null-safe
        // failure report.
        reportFailure(monitor, ShareConstants.ShareErrorCode.Uninstalled.code, ShareConstants.ShareErrorCode.Uninstalled.message);
    }

    public static void reportSuccess(ShareResultMonitor monitor) {
        // Success carries no page name or error, so nothing beyond the monitor is needed.
        if (monitor != null) {
            monitor.reportSuccess();
        }
    }

    /**
     * Reports the share as cancelled with the given code and message.
     */
    public static void reportError(ShareResultMonitor monitor, int errorCode, String errorMsg) {
        if (monitor != null) {
            monitor.reportCancel(SharePageHelper.getPageName(), errorCode, errorMsg);
        }
    }

    public static void reportFailure(ShareResultMonitor monitor, int errorCode, String errorMsg) {
        if (monitor != null) {
            monitor.reportFail(SharePageHelper.getPageName(), errorCode, errorMsg);
        }
    }
}
