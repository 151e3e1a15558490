package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to skyeye how the weixin authorization of a sign-in went: given, failed with the
 * platform's code and message, or cancelled.
 */
public class SkyeyeWeixinModule {

    public static final String MODULE = "weixin_auth";

    public static void reportSuccess() {
        SkyeyeManager.getMonitor().reportNormal(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + "_success", new HashMap<>());
    }

    public static void reportFailure(int code, String message, boolean cancel) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", code);
        extra.put("message", message);
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + (cancel ? "_cancel" : "_fail"),
                message, extra);
    }
}
