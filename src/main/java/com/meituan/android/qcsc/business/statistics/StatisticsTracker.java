package com.meituan.android.qcsc.business.statistics;

import com.meituan.android.qcsc.analytics.event.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the sign-in a screen asks for: the request (with where it came from) and its end.
 */
public class StatisticsTracker {

    /**
     * @param source where the sign-in was asked for (3: the address search)
     */
    public static void trackLoginRequest(Object page, int source) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("source", source);
        Analytics.trackEvent(page, "login_request", params);
    }

    public static void trackLogin(Object page) {
        Analytics.trackEvent(page, "login_success", new HashMap<String, Object>());
    }

    public static void trackLoginError(Object page) {
        Analytics.trackEvent(page, "login_fail", new HashMap<String, Object>());
    }
}
