package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.monitor.SkyeyeReporter;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;

import java.util.Map;

/**
 * Skyeye reports of the sign-outs the app did not ask for.
 */
public class LogoutMonitor {

    /**
     * The token expired (logout type 10000).
     */
    public static void reportExpired() {
        SkyeyeReporter.reportError(SkyeyeConstants.BIZ_PASSPORT, SkyeyeConstants.PASSPORT_LOGOUT, "logout_expired", "token expired", null);
    }

    /**
     * A sign-out of type 20000 asked by the authentication component.
     */
    public static void reportAuthenticationLogout(Map<String, Object> extra) {
        SkyeyeReporter.reportError(SkyeyeConstants.BIZ_PASSPORT, SkyeyeConstants.PASSPORT_LOGOUT, "logout_authentication", "authentication logout", extra);
    }

    /**
     * A sign-out of type 20000 asked by any other component.
     */
    public static void reportOtherLogout(Map<String, Object> extra) {
        SkyeyeReporter.reportError(SkyeyeConstants.BIZ_PASSPORT, SkyeyeConstants.PASSPORT_LOGOUT, "logout_other", "other logout", extra);
    }
}
