/*
 * Writes passport's click and view events to one statistics channel, named by CHANNEL.
 */
package com.meituan.passport.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.meituan.android.common.statistics.Statistics;

/**
 * The clicks and views that passport's account screens report to the statistics channel.
 */
public class Analytics {

    public static final String CHANNEL = "passport";

    /**
     * The activity argument is not used. Only bid and cid go to the channel.
     */
    public static void logClick(Activity activity, String bid, String cid) {
        Statistics.getChannel(CHANNEL).writeModelClick(null, bid, null, cid);
    }

    /**
     * A null fragment is accepted and passed on as a null activity.
     */
    public static void logClick(Fragment fragment, String bid, String cid) {
        logClick(fragment == null ? null : fragment.getActivity(), bid, cid);
    }

    public static void logView(Activity activity, String bid, String cid) {
        Statistics.getChannel(CHANNEL).writeModelView(null, bid, null, cid);
    }
}
