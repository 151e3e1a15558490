package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a passport module's requests to skyeye: a success, or a failure with the server's
 * error code and message.
 */
public class ExceptionMonitorModule {

    public final String moduleName;

    public ExceptionMonitorModule(String moduleName) {
        this.moduleName = moduleName;
    }

    public void report(ApiException exception) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", exception.code);
        extra.put("message", exception.getMessage());
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, moduleName, moduleName + "_failed",
                String.valueOf(exception.code), extra);
    }

    /**
     * A third-party authorization that failed with the platform's code and message, or was cancelled.
     */
    public void reportAuthFailure(int code, String message, boolean cancel) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", code);
        extra.put("message", message);
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, moduleName, moduleName + (cancel ? "_cancel" : "_fail"),
                message, extra);
    }

    public void reportSuccess(Map extra) {
        SkyeyeManager.getMonitor().reportNormal(SkyeyeConstants.BIZ_PASSPORT, moduleName, moduleName + "_success", extra);
    }

    /**
     * A risk check of a sign-in way that failed or was cancelled (the event names which), on the
     * first try or not.
     */
    public void reportVerifyFailure(int code, String message, String loginType, boolean firstAttempt, String event) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", code);
        extra.put("message", message);
        extra.put("loginType", loginType);
        extra.put("firstAttempt", firstAttempt);
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, moduleName, event, message, extra);
    }

    public void reportVerifySuccess(String loginType, boolean firstAttempt) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("loginType", loginType);
        extra.put("firstAttempt", firstAttempt);
        reportSuccess(extra);
    }
}
