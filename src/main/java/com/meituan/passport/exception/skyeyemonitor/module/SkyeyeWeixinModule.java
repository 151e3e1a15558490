package com.meituan.passport.exception.skyeyemonitor.module;

import java.util.HashMap;

/**
 * Reports to skyeye how the weixin authorization of a sign-in went: given, failed with the
 * platform's code and message, or cancelled.
 */
public class SkyeyeWeixinModule {

    public static final String MODULE = "weixin_auth";

    public static void reportSuccess() {
        new ExceptionMonitorModule(MODULE).reportSuccess(new HashMap<>());
    }

    public static void reportFailure(int code, String message, boolean cancel) {
        new ExceptionMonitorModule(MODULE).reportAuthFailure(code, message, cancel);
    }
}
