/*
 * Static reporting helpers built on RecceReporter. reportOfflineEvent merges the caller's tags,
 * the cost and the reporter's base tags, then reports both a metric and a timed event.
 * submitReport wraps its work in an OfflineRunnable stamped with the current time and keeps that
 * work off the main thread. getPayTag builds a pay event key, and reportEvent forwards straight to
 * RecceReporter. Each method first asks PatchProxy.isSupport; when that returns true, the
 * arguments go to accessDispatch and the method's own body is skipped.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import com.meituan.android.recce.reporter.RecceReporter;
import com.meituan.android.recce.utils.ExecutorUtils;
import com.meituan.android.recce.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;

public class RecceOfflineUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String WHITE_LIST_HORN_CHECK = "recce_offline_white_list_horn_check";
    public static final String OFFLINE_PREPARE = "recce_offline_prepare";
    public static final String OFFLINE_REQUEST = "recce_offline_request";
    public static final String OFFLINE_CACHE = "recce_offline_cache";
    public static final String PRESET_CACHE = "recce_preset_cache";

    public static void reportOfflineEvent(HashMap<String, Object> tags, long cost, String eventName) {
        // This guard sits at the top of every method below: a true result routes the call through
        // accessDispatch and returns without running the code that follows.
        if (PatchProxy.isSupport(new Object[]{tags, new Long(cost), eventName}, null, changeQuickRedirect, 7458206)) {
            PatchProxy.accessDispatch(new Object[]{tags, new Long(cost), eventName}, null, changeQuickRedirect, 7458206);
            return;
        }
        // A fresh map is filled, so the caller's tags map is never modified, and a null tags
        // argument simply adds no caller tags.
        HashMap<String, Object> map = new HashMap<>();
        if (tags != null) {
            map.putAll(tags);
        }
        // The cost argument is stored under the key recce_timestamp.
        map.put("recce_timestamp", cost);
        // Base tags are added last, so on a key clash they overwrite both the caller's tags and
        // recce_timestamp.
        map.putAll(RecceReporter.getBaseTags(null));
        // The metric always carries the single value 1, so each call counts as one occurrence; the
        // duration goes only to the timed event on the next line.
        RecceReporter.reportMetric(null, eventName, map, Arrays.asList(1f));
        RecceReporter.reportTimedEvent(cost, eventName, "", map);
    }

    public static void submitReport(Context context, String event, HashMap<String, Object> extraTags) {
        if (PatchProxy.isSupport(new Object[]{context, event, extraTags}, null, changeQuickRedirect, 12431967)) {
            PatchProxy.accessDispatch(new Object[]{context, event, extraTags}, null, changeQuickRedirect, 12431967);
            return;
        }

        // The timestamp is taken here, at call time, so a task queued on the executor still
        // records when the report was requested rather than when it ran.
        Runnable runnable = OfflineRunnable.create(extraTags, System.currentTimeMillis(), event);

        // On the main thread the runnable goes to the serial executor, so reports run in
        // submission order without blocking the UI; on any other thread it runs inline before this
        // method returns.
        if (ProcessUtils2.isMainThread()) {
            ExecutorUtils.getSerialExecutor().execute(runnable);
        } else {
            runnable.run();
        }

    }

    public static String getPayTag(String bizName) {
        if (PatchProxy.isSupport(new Object[]{bizName}, null, changeQuickRedirect, 7128617)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bizName}, null, changeQuickRedirect, 7128617);
        }
        // For bizName "wallet" this gives "b_pay_wallet_sc"; a null bizName yields "b_pay_null_sc"
        // through string concatenation.
        return "b_pay_" + bizName + "_sc";
    }

    public static void reportEvent(Context context, String eventKey, HashMap<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{context, eventKey, tags}, null, changeQuickRedirect, 4578834)) {
            PatchProxy.accessDispatch(new Object[]{context, eventKey, tags}, null, changeQuickRedirect, 4578834);
        } else {
            RecceReporter.reportEvent(eventKey, tags);
        }
    }
}
