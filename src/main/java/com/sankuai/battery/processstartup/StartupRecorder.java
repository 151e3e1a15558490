/*
 * Turns a service-start intent or a provider URI into a StartItem stamped with the current time, a
 * reason code, the target component or authority, and the current process name as an extra, and
 * record hands it to ProcessStorageUtils to store. reportStartupInfo later reads the stored
 * StartupInfo list back and sends each one that has items as a general exception report. Its value
 * is the JSON of those items, and it is tagged with the process name and date.
 */
package com.sankuai.battery.processstartup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.Metrics;
import com.sankuai.battery.processstartup.StartupInfo.StartItem;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.ProcessStorageUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Records which process starts a service or asks for a provider (the start sources), and reports
 * the stored start records of the processes.
 */
public final class StartupRecorder {

    public static final String TAG = "StartupRecorder";

    private StartupRecorder() {
    }

    public static void recordServiceStartup(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // An intent with no component is still recorded, under StartItem.COMPONENT_UNKNOWN, not
        // dropped.
        record(context, ApplicationStartInfo.REASON_SERVICE, component == null ? StartItem.COMPONENT_UNKNOWN : component.getClassName());
    }

    public static void recordProviderStartup(Uri uri) {
        // This entry point has no context parameter, so the context comes from Metrics; while that
        // returns null, nothing is recorded.
        Context context = Metrics.getInstance().getContext();
        if (context == null || uri == null) {
            return;
        }
        record(context, ApplicationStartInfo.REASON_CONTENT_PROVIDER, uri.getAuthority());
    }

    public static void record(Context context, int reason, String component) {
        StartItem item = new StartItem(System.currentTimeMillis());
        item.reason = reason;
        item.component = component;
        // The source process is the process running this call, which is the one starting the
        // service or querying the provider.
        item.addExtra(StartItem.SOURCE_PROCESS, ProcessUtils.getCurrentProcessName());
        ProcessStorageUtils.addStartSourceInfo(context, item);
    }

    /**
     * Reports the stored start records of every process, one report per process and day.
     */
    public static void reportStartupInfo(Context context) {
        List<StartupInfo> infos = ProcessStorageUtils.getStartupInfos(context);
        if (infos == null) {
            return;
        }
        for (StartupInfo info : infos) {
            // Null entries and entries with no items are skipped, so no empty report is sent.
            if (info == null || info.startItems == null || info.startItems.isEmpty()) {
                continue;
            }
            HashMap<String, Object> tags = new HashMap<>();
            tags.put("processName", info.processName);
            tags.put("date", info.date);
            BatteryReportUtils.reportGeneralException("process_startup", ProcessStorageUtils.getGson().toJson(info.startItems), tags);
            XLogger.debugArgs(TAG, "reportStartupInfo ", info.processName, " ", info.startItems.size());
        }
    }
}
