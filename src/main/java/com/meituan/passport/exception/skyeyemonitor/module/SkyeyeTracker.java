/*
 * Reports failed sign-ins to skyeye, tagging each with the sign-in way last stored by
 * setLoginType, which every later report reads until it is set again.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to skyeye the failed sign-ins of the sign-in way set last.
 */
public class SkyeyeTracker {

    public static String loginType;

    public static void setLoginType(String type) {
        loginType = type;
    }

    /**
     * e must not be null; its code names the event, so code 101 gives login_fail_101.
     */
    public static void reportFail(ApiException e) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("loginType", loginType);
        extra.put("message", e.getMessage());
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, SkyeyeConstants.LOGIN_PROCESS,
                "login_fail_" + e.code, String.valueOf(e.code), extra);
    }
}
