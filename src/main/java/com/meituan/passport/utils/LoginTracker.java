package com.meituan.passport.utils;

import android.app.Activity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows one sign-in to the statistics channel of passport: its start, its end, its result and
 * the server's code of it, each with where it started and what it did.
 */
public class LoginTracker {

    public static final String CHANNEL = "passport";

    private static final LoginTracker INSTANCE = new LoginTracker();

    public static LoginTracker getInstance() {
        return INSTANCE;
    }

    public void trackLoginStart(Activity activity, boolean visible, String loginType) {
        Map<String, Object> values = new HashMap<>();
        values.put("login_type", loginType);
        values.put("visible", visible);
        write(activity, "login_start", values);
    }

    public void trackLoginEnd(Activity activity, String source, String action) {
        write(activity, "login_end", values(source, action));
    }

    /**
     * The result of the sign-in: 1 when it succeeded, else the server's error code.
     */
    public void trackLoginResult(Activity activity, int code, String source, String action) {
        Map<String, Object> values = values(source, action);
        values.put("result", code);
        write(activity, "login_result", values);
    }

    public void trackLoginCode(Activity activity, String source, String action, int code) {
        Map<String, Object> values = values(source, action);
        values.put("code", code);
        write(activity, "login_code", values);
    }

    private static Map<String, Object> values(String source, String action) {
        Map<String, Object> values = new HashMap<>();
        values.put("source", source);
        values.put("action", action);
        return values;
    }

    private static void write(Activity activity, String event, Map<String, Object> values) {
        String pageInfoKey = activity != null ? AppUtil.generatePageInfoKey(activity) : null;
        Statistics.getChannel(CHANNEL).writeSystemCheck(pageInfoKey, event, values, null);
    }
}
