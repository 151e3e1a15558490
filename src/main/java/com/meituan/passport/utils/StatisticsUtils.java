/*
 * Sends passport's view and click events to its statistics channel, each tagged with a page key
 * that pageInfoKey derives from the fragment's host activity; reports still go out when that key
 * is null.
 */
package com.meituan.passport.utils;

import android.support.v4.app.Fragment;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Map;

/**
 * The views and clicks that passport's pages report to its statistics channel, keyed by the page
 * of the fragment.
 */
public class StatisticsUtils {

    public static final String CHANNEL = "passport";

    public static void reportView(Fragment fragment, String bid, String cid, Map<String, Object> values) {
        Statistics.getChannel(CHANNEL).writeModelView(pageInfoKey(fragment), bid, values, cid);
    }

    public static void reportClick(Fragment fragment, String bid, String cid) {
        // Same click report as the four-argument overload, with no values attached.
        Statistics.getChannel(CHANNEL).writeModelClick(pageInfoKey(fragment), bid, null, cid);
    }

    /**
     * Null when the fragment is null or not attached to an activity, as before attachment or after
     * detachment.
     */
    private static String pageInfoKey(Fragment fragment) {
        return fragment != null && fragment.getActivity() != null
                ? AppUtil.generatePageInfoKey(fragment.getActivity()) : null;
    }

    public static void reportClick(Fragment fragment, String bid, String cid, Map<String, Object> values) {
        Statistics.getChannel(CHANNEL).writeModelClick(pageInfoKey(fragment), bid, values, cid);
    }
}
