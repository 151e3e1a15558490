/*
 * Writes a line to Logan for each start, report and removal of an indicator and ignores lifecycle
 * callbacks. It keeps no state: each callback builds a message and passes it to logMessage, which
 * writes it under LOG_TAGS.
 */
package com.meituan.android.qcsc.business.monitor;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 打印QcscIndicator的变更日志到Logan中
 */
public class LoganIndicatorMonitor implements IndicatorMonitor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String[] LOG_TAGS = new String[]{"QcsLoganIndicatorMonitor"};

    /**
     * Lifecycle events are not logged by this monitor.
     */
    @Override
    public void onForeground() {}

    @Override
    public void onBackground() {}

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart(String indicatorId) {
        Object[] args = {indicatorId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4889706)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4889706);
            return;
        }
        String message = "onStart: " + indicatorId;
        logMessage(message);
    }

    @Override
    public void onReport(String indicatorId, String value, Map<String, Object> properties) {
        Object[] args = {indicatorId, value, properties};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11380761)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11380761);
            return;
        }
        // Properties are serialized to JSON with the shared Gson, e.g. id x with value 120 and
        // tags {b=0} gives "onReport: x=>120 tags:{"b":0}".
        String message = "onReport: " + indicatorId + "=>" + value + " tags:" + GsonHelper.getGson().toJson(properties);
        logMessage(message);
    }

    @Override
    public void onRemove(String indicatorId) {
        Object[] args = {indicatorId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 19234)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 19234);
            return;
        }
        String message = "onRemove: " + indicatorId;
        logMessage(message);
    }

    /**
     * The single write point, so changing the level or tags here affects all three callbacks.
     */
    public final void logMessage(String message) {
        Object[] args = {message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3286519)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3286519);
            return;
        }
        Logan.w(message, 3, LOG_TAGS);
    }
}
