/*
 * Sends skyeye events under the oauth_bind module: a normal oauth_bind_success event or an
 * oauth_bind_fail error, each carrying the provider in its extra map.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to skyeye how binding a third-party account ("weixin", "tencent") to the user went.
 */
public class BindMonitor {

    public static final String MODULE = "oauth_bind";

    public static void reportSuccess(String provider) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("provider", provider);
        SkyeyeManager.getMonitor().reportNormal(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + "_success", extra);
    }

    public static void reportFailure(String provider, ApiException e) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("provider", provider);
        // A null exception still reports the failure, with only the provider in the extra map;
        // otherwise the server's code and message are added.
        if (e != null) {
            extra.put("code", e.code);
            extra.put("message", e.getMessage());
        }
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + "_fail", "绑定失败", extra);
    }
}
