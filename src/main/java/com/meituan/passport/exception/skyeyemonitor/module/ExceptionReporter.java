package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.SkyeyeReporter;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;

/**
 * Skyeye reports of the token refresh.
 */
public class ExceptionReporter {

    public static void reportSuccess() {
        new ExceptionMonitorModule(SkyeyeConstants.REFRESH_TOKEN).reportSuccess(null);
    }

    /**
     * A failed refresh, with the failure's message when there is one.
     */
    public static void reportFailure(Throwable throwable) {
        SkyeyeReporter.reportError(SkyeyeConstants.BIZ_PASSPORT, SkyeyeConstants.REFRESH_TOKEN, "refresh_token_failed",
                throwable != null ? throwable.getMessage() : "token is empty", null);
    }
}
