package com.meituan.android.qcsc.business.statistics;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the login started from a page and how it ended.
 */
public class LayoutAreaPresenter {

    public static final String BID_LOGIN_START = "b_qcs_login_start";
    public static final String BID_LOGIN_SUCCESS = "b_qcs_login_success";
    public static final String BID_LOGIN_FAILURE = "b_qcs_login_failure";

    /**
     * The page started a login; source tells from where.
     */
    public static void reportLoginStart(Object page, int source) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        LxReporter.trackClick(page, BID_LOGIN_START, params);
    }

    public static void reportLoginSuccess(Object page) {
        LxReporter.trackView(page, BID_LOGIN_SUCCESS, null);
    }

    public static void reportLoginFailure(Object page) {
        LxReporter.trackView(page, BID_LOGIN_FAILURE, null);
    }
}
