/*
 * Sends sign-in outcomes to skyeye under the sign-in process module, each as one event with an
 * extra map built per call. The instance methods, reached through the shared INSTANCE, report
 * page-level results with the page, sign-in way and step; the static ones report a phone bind or
 * the server's answer for a sign-in way. The success overloads use different event names:
 * login_success for a page and login_server_success for the server.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.app.Activity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to skyeye how a sign-in ended: a phone bound for a sign-in way, a sign-in that
 * succeeded or failed at a step of a page, or the server's answer to a sign-in way.
 */
public class LoginMonitor {

    public static final String MODULE = SkyeyeConstants.LOGIN_PROCESS;

    private static final LoginMonitor INSTANCE = new LoginMonitor();

    public static LoginMonitor getInstance() {
        return INSTANCE;
    }

    public static void reportBindSuccess(String loginType) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("loginType", loginType);
        SkyeyeManager.getMonitor().reportNormal(SkyeyeConstants.BIZ_PASSPORT, MODULE, "bind_phone_success", extra);
    }

    public void reportFailure(Activity activity, String currentPage, String loginType, int step) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("page", currentPage);
        extra.put("loginType", loginType);
        extra.put("step", step);
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, MODULE, "login_failure", "登录失败", extra);
    }

    public void reportSuccess(Activity activity, String currentPage, String loginType, int step) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("page", currentPage);
        extra.put("loginType", loginType);
        extra.put("step", step);
        SkyeyeManager.getMonitor().reportNormal(SkyeyeConstants.BIZ_PASSPORT, MODULE, "login_success", extra);
    }

    public static void reportSuccess(String loginType, Map<String, Object> extra) {
        // The caller's map is copied, so adding loginType never changes it, and null gives an
        // empty map; a loginType key already present is overwritten, so {code=1, loginType=a} with
        // loginType dynamic becomes {code=1, loginType=dynamic}.
        Map<String, Object> values = extra == null ? new HashMap<>() : new HashMap<>(extra);
        values.put("loginType", loginType);
        SkyeyeManager.getMonitor().reportNormal(SkyeyeConstants.BIZ_PASSPORT, MODULE, "login_server_success", values);
    }

    public static void reportFailure(ApiException e, String loginType) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("loginType", loginType);
        // A null exception still reports the failure, with only loginType.
        if (e != null) {
            extra.put("code", e.code);
            extra.put("message", e.getMessage());
        }
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, MODULE, "login_server_failure", "登录失败", extra);
    }
}
