package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to skyeye how the operator's one-tap phone bind went.
 */
public class BindPhoneMonitor {

    public static final String MODULE = "bind_phone_operator";

    public static void reportSuccess(Map<String, Object> extra) {
        SkyeyeManager.getMonitor().reportNormal(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + "_success", extra);
    }

    /**
     * The operator gave no token (its code and message in the map).
     */
    public static void reportOperatorFail(Map<String, Object> extra) {
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + "_operator_fail", "运营商取号失败", extra);
    }

    public static void reportFail(ApiException e) {
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + "_fail", "绑定失败", toExtra(e, null));
    }

    /**
     * The server answered an error that the resume chain takes on.
     */
    public static void reportResumeError(ApiException e, String loginType) {
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + "_resume", "绑定需继续处理", toExtra(e, loginType));
    }

    private static Map<String, Object> toExtra(ApiException e, String loginType) {
        Map<String, Object> extra = new HashMap<>();
        if (e != null) {
            extra.put("code", e.code);
            extra.put("message", e.getMessage());
        }
        if (loginType != null) {
            extra.put("loginType", loginType);
        }
        return extra;
    }
}
