/*
 * Sends a system-check event by first logging the call as a warning through ReporterLogger and
 * then writing it to the statistics channel "group" under a fixed category, keyed by the page info
 * generated for the activity.
 */
package com.meituan.msc.modules.reporter;

import android.app.Activity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SystemCheckReporter {
    public static final String TAG = "StatisticsReporter";
    public static final String CHANNEL_GROUP = "group";
    public static final String CATEGORY = "c_group_lrimotms";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportSystemCheck(Activity activity, String message, Map<String, Object> params) {
        Object[] objArr = {activity, message, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14690649)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14690649);
            return;
        }
        // A null activity is logged as null rather than dereferenced, but the statistics write
        // below is still handed the same activity.
        ReporterLogger.w(TAG, "reportSC", activity != null ? activity.toString() : null, message, params);
        Statistics.getChannel(CHANNEL_GROUP).writeSystemCheck(AppUtil.generatePageInfoKey(activity), message, params, CATEGORY);
    }
}
