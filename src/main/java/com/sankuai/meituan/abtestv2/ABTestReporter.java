/*
 * Sends A/B test reports through BabelClient: general tagged logs, launch-time strategy reports
 * and manual per-test reports. Manual reports are deduplicated by test key through the shared
 * reportedKeys set. reportManualAsync checks its five arguments and queues a task on
 * MONITOR_EXECUTOR; that task calls reportManual, which forwards to sendManualReport, which
 * records the key and logs. clearReportedKeys empties the set so that keys can be reported again.
 * General and launch reports depend on ABTestHornConfig switches, while manual reports do not.
 */
package com.sankuai.meituan.abtestv2;

import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.abtestv2.utils.ABTestHornConfig;
import com.sankuai.meituan.abtestv2.utils.ABTestLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public class ABTestReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LAUNCH_REPORT_TAG = "mobile.launch.ABReport";
    public static final String MANUAL_REPORT_TAG = "abtest_manual_report";
    /**
     * Queued manual reports run on this executor, not on the thread that called reportManualAsync.
     */
    public static final ExecutorService MONITOR_EXECUTOR = Jarvis.newSingleThreadExecutor("abtestv2_monitor", "abtestv2", 10L);
    public static final String METRICS_CHANNEL = "metrics_general";
    public static final String REPORT_CHANNEL = "hcl0";
    public static final String REPORT_TYPE = "1";
    /**
     * Test keys already sent as manual reports. A key in this set makes later manual reports for
     * it return without logging, until clearReportedKeys runs.
     */
    public static final Set<String> reportedKeys = Collections.synchronizedSet(new HashSet());

    public static void reportGeneral(String tag, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{tag, map}, (Object) null, changeQuickRedirect, 7928230)) {
            PatchProxy.accessDispatch(new Object[]{tag, map}, (Object) null, changeQuickRedirect, 7928230);
        } else if (ABTestHornConfig.isEnableBabel()) {
            // When the Babel switch is off the map is dropped; otherwise it goes in as optional
            // fields under the given tag.
            com.meituan.android.common.babel.BabelClient.log(new Log.Builder((String) null).tag(tag).optional(map).generalChannelStatus(true).build());
        }
    }

    public static synchronized void reportManualAsync(final String testKey, final String identification, final String uploadContent, final String cityId, final String app) {
        // The static synchronized modifier and this block lock the same class monitor. Java
        // monitors are reentrant, so the nested lock does not deadlock.
        synchronized (ABTestReporter.class) {
            if (PatchProxy.isSupport(new Object[]{testKey, identification, uploadContent, cityId, app}, (Object) null, changeQuickRedirect, 11695886)) {
                PatchProxy.accessDispatch(new Object[]{testKey, identification, uploadContent, cityId, app}, (Object) null, changeQuickRedirect, 11695886);
            } else if (TextUtils.isEmpty(testKey) || TextUtils.isEmpty(identification) || TextUtils.isEmpty(uploadContent) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(app)) {
                // If any of the five arguments is null or empty, the call is only logged and
                // nothing is queued.
                ABTestLogger.log("TestESMR", "reportManual 数据非法: data is null or empty ; testKey - " + testKey + "; identification - " + identification + "; uploadContent - " + uploadContent + "; cityId - " + cityId + "; app - " + app);
            } else if (!reportedKeys.contains(testKey)) {
                MONITOR_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        ABTestReporter.reportManual(testKey, identification, uploadContent, cityId, app);
                    }
                });
            }
        }
    }

    public static void reportLaunchAbTest(String testName, String strategyKey, String layerKey, String bid) {
        if (PatchProxy.isSupport(new Object[]{testName, strategyKey, layerKey, bid}, (Object) null, changeQuickRedirect, 12750688)) {
            PatchProxy.accessDispatch(new Object[]{testName, strategyKey, layerKey, bid}, (Object) null, changeQuickRedirect, 12750688);
            return;
        }
        // Any Throwable from the config reads, the BaseConfig getters or logging is swallowed, so
        // this report never throws into its caller.
        try {
            if (ABTestHornConfig.isEnableReportStartupInfo() && ABTestHornConfig.shouldReportStartupInfo()) {
                HashMap hashMap = new HashMap();
                String launchRoute = BaseConfig.getLaunchRoute();
                Boolean launchComplete = BaseConfig.getLaunchComplete();
                String launchStep = BaseConfig.getLaunchStep();
                // Each null is replaced with "", so every key is present with a string value.
                // launchComplete becomes "true" or "false" through String.valueOf.
                hashMap.put("launchRoute", launchRoute == null ? "" : launchRoute);
                hashMap.put("launchComplete", launchComplete == null ? "" : String.valueOf(launchComplete));
                hashMap.put("launchStep", launchStep == null ? "" : launchStep);
                hashMap.put("testName", testName == null ? "" : testName);
                hashMap.put("strategyKey", strategyKey == null ? "" : strategyKey);
                hashMap.put("layerKey", layerKey == null ? "" : layerKey);
                hashMap.put("bid", bid == null ? "" : bid);
                // The channel literal here is the same value as METRICS_CHANNEL.
                com.meituan.android.common.babel.BabelClient.logRealTime(new Log.Builder((String) null).tag(LAUNCH_REPORT_TAG).optional(hashMap).reportChannel("metrics_general").build());
            }
        } catch (Throwable th) {
        }
    }

    /**
     * This path does no empty-argument check of its own; direct callers skip the validation in
     * reportManualAsync but still get the duplicate check in sendManualReport.
     */
    public static void reportManual(String testKey, String identification, String uploadContent, String cityId, String app) {
        sendManualReport(testKey, identification, uploadContent, cityId, app);
    }

    public static void clearReportedKeys() {
        if (!PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, 15453690)) {
            // The branches are ordered the other way round from the other methods, but the effect
            // is the same: the set is cleared only when no patch takes the call.
            reportedKeys.clear();
        } else {
            PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 15453690);
        }
    }

    public static void sendManualReport(String testKey, String identification, String uploadContent, String cityId, String app) {
        if (PatchProxy.isSupport(new Object[]{testKey, identification, uploadContent, cityId, app}, (Object) null, changeQuickRedirect, 3807239)) {
            PatchProxy.accessDispatch(new Object[]{testKey, identification, uploadContent, cityId, app}, (Object) null, changeQuickRedirect, 3807239);
        } else if (!reportedKeys.contains(testKey)) {
            // The key is recorded before logging, so if the log call throws, the key stays marked
            // and is not retried until a clear.
            reportedKeys.add(testKey);
            HashMap hashMap = new HashMap();
            hashMap.put("abtest_cityid", cityId);
            hashMap.put("abtest_strategies", uploadContent);
            hashMap.put("abtest_app", app);
            hashMap.put("abtest_identification", identification);
            // The builder's first argument is the same literal as REPORT_TYPE, and the report goes
            // to REPORT_CHANNEL.
            com.meituan.android.common.babel.BabelClient.log(new Log.Builder("1").tag(MANUAL_REPORT_TAG).optional(hashMap).reportChannel(REPORT_CHANNEL).lv4LocalStatus(true).build());
        }
    }
}
