package com.meituan.passport.utils;

import android.app.Activity;

import com.meituan.passport.exception.babel.LoginBabelReporter;

import java.util.Map;

/**
 * Watches the outcome of the sign-ins and of their SMS code requests and reports each to the
 * monitoring log.
 */
public class LoginMonitor {

    public static final String LOGIN_MONITOR_EVENT = "biz_passport_login_monitor";

    private static final LoginMonitor INSTANCE = new LoginMonitor();

    public static LoginMonitor getInstance() {
        return INSTANCE;
    }

    public void onLoginSuccess(Activity activity) {
        report("login", 1);
    }

    public void onLoginFailed(Activity activity, int code) {
        report("login", code);
    }

    /**
     * @param codeType 0 for an SMS code, 1 for a voice code
     */
    public void onRequestCodeFailed(Activity activity, int codeType, int code) {
        report(codeType == 1 ? "voice_code" : "sms_code", code);
    }

    private void report(String action, int code) {
        Map<String, Object> params = LoginBabelReporter.buildBaseParams();
        params.put("action", action);
        params.put("code", code);
        LoginBabelReporter.reportEvent(LOGIN_MONITOR_EVENT, params, code == 1 ? 1 : 0, params);
    }
}
