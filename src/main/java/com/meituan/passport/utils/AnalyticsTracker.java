package com.meituan.passport.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics of the passport pages, on the statistics channel: the views of a page's
 * elements, tagged with the screen that showed them last.
 */
public class AnalyticsTracker {

    private static String screen;

    /**
     * The screen whose page views follow.
     */
    public static void init(Activity activity) {
        screen = activity == null ? null : activity.getClass().getSimpleName();
    }

    public static void reportView(Fragment fragment, String bid, String cid, Map<String, Object> values) {
        Map<String, Object> tagged = values == null ? new HashMap<>() : new HashMap<>(values);
        if (screen != null) {
            tagged.put("screen", screen);
        }
        StatisticsUtils.reportView(fragment, bid, cid, tagged);
    }

    public static void reportClick(Fragment fragment, String bid, String cid, Map<String, Object> values) {
        Map<String, Object> tagged = values == null ? new HashMap<>() : new HashMap<>(values);
        if (screen != null) {
            tagged.put("screen", screen);
        }
        StatisticsUtils.reportClick(fragment, bid, cid, tagged);
    }

    /**
     * A page shown: its page id with the values in the map's "custom".
     */
    public static void trackPageView(Fragment fragment, String cid, Map<String, Object> values) {
        reportView(fragment, "b_passport_page_view", cid, values);
    }

    /**
     * An event of the given element and page outside a page's fragment.
     */
    public static void trackEvent(Object source, String bid, String cid) {
        reportClick(null, bid, cid, null);
    }
}
