/*
 * Listens for first-screen performance collection requests and, for the MRN page currently shown
 * by its scene delegate, feeds page-load phase data and per-stage synchronous bridge API
 * statistics into the request's metrics sink. start() creates a single-thread scheduled executor
 * and registers the listener with the idle task scheduler, and stop() shuts the executor down and
 * unregisters it. Both do nothing when reporting was disabled at construction. onReport filters
 * each request, schedules phase data right away and schedules the API statistics after a delay
 * based on the sink's sample count. The API statistics are also sent as a tagged log through
 * BabelLogger.
 */
package com.meituan.android.mrn.monitor.ffp;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.weaver.interfaces.IdleTaskScheduler;
import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.android.common.weaver.interfaces.profiling.FFPReportListener;
import com.meituan.android.common.weaver.interfaces.profiling.MetricsSink;
import com.meituan.android.mrn.config.horn.HornConfig;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.monitor.pageLoadStep.PageLoadStage;
import com.meituan.android.mrn.monitor.pageLoadStep.PageLoadTimeCalibrator;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.metrics.ApiStageStatisticData;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MrnFfpReportListener implements FFPReportListener {
    public static final String LOG_TAG = "MRNFFPReportListener";

    // Msi同步API调用信息统计日志TAG
    public static final String MSI_SYNC_API_TAG = "MRNMsiSyncAPIInfo";

    /**
     * Null until start() runs; onReport schedules work only while it exists and is not shut down,
     * so requests arriving before start() or after stop() produce no report.
     */
    public ScheduledExecutorService executor;

    public MRNSceneCompatDelegate sceneDelegate;

    // 是否需要统计和上报
    public boolean reportEnabled;

    // Msi API统计API调用耗时阈值
    public int threshold;

    /**
     * Both settings are read once here, so later config changes do not affect an existing
     * listener.
     */
    public MrnFfpReportListener(MRNSceneCompatDelegate delegate) {
        sceneDelegate = delegate;
        reportEnabled = MRNCommonConfig.getInstance().isReportFFPToMsiEnabled();
        threshold = MRNCommonConfig.getInstance().getMsiApiStatisticTimeout();
    }

    /**
     * The calibration flag is removed from the phase map so it goes out through reportUpdate
     * instead of inside the error payload; the rest of the map goes through reportError. A null
     * map (statistics off, no calibrator) sends nothing.
     */
    private void sendPhaseData(FFPCollectRequest request, MetricsSink sink) {
        Map<String, Object> pageLoadInfo = getPageLoadInfo(request);
        if (pageLoadInfo != null) {
            Object pageTimeCalibrate = pageLoadInfo.remove("isPhaseTimeCalibrate");
            if (pageTimeCalibrate != null) {
                Map<String, Object> updateMap = new HashMap<>();
                updateMap.put("isPhaseTimeCalibrate", pageTimeCalibrate);
                sink.reportUpdate(updateMap);
            }
            sink.reportError(pageLoadInfo);
        }
    }

    /**
     * 上报Msi场景Bridge同步API调用信息及容器阶段统计信息
     *
     * @param apiPortal 接口统计
     * @param request   采集请求
     * @param sink      采集输出
     * @param mrnPath   mrnPath
     * @param bundleVer bundle版本
     */
    private void reportSyncApiInfo(ApiPortal apiPortal, FFPCollectRequest request, MetricsSink sink,
            String mrnPath, String bundleVer, final MRNEngine bundleEngine) {
        // The stage statistics are collected first; the same map then becomes both the sink
        // payload and extra log tags.
        Map<String, Object> sinkMsgMap = new HashMap<>();
        addStageStatistics(apiPortal, request, sinkMsgMap);
        sink.reportError(sinkMsgMap);

        Map<String, String> babelTags = new HashMap<>();
        babelTags.put("mrnPath", mrnPath);
        babelTags.put("bundle_version", bundleVer);
        // With no engine, only the path and version tags are set.
        if (bundleEngine != null) {
            babelTags.put("bundle_name", bundleEngine.bundleName);
            babelTags.put("fetch_bridge_type", String.valueOf(bundleEngine.fetchBridgeType));
        }
        // Each value is turned into a string, so a details JSONArray is sent as its JSON text and
        // counts as decimal text.
        for (Map.Entry<String, Object> entry : sinkMsgMap.entrySet()) {
            try {
                babelTags.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (Exception e) {
                FLog.u(LOG_TAG, "babelTags put error: " + e.getMessage());
            }
        }

        // The log carries a copy of the tag map and a fixed value of 1 for each report.
        com.meituan.android.common.babel.BabelLogger.report(new Log.Builder("")
                .tag(MSI_SYNC_API_TAG)
                .optional(new HashMap<String, String>(babelTags))
                .reportChannel("prism-report-mrn")
                .value(1L)
                .lv4LocalStatus(true)
                .build());
    }

    @Override
    public void onReport(final FFPCollectRequest request, final MetricsSink sink) {
        // Checked again here because the flag also gates start(), and a listener that never
        // started has no executor.
        if (!reportEnabled) {
            return;
        }

        if (request == null || sink == null) {
            return;
        }

        if (sceneDelegate == null) {
            return;
        }

        // 是否MRN场景的FFP采集
        if (!"mrn".equals(request.getBizName())) {
            return;
        }

        // 只响应当前打开的MRN场景
        MRNEngine engine = sceneDelegate.getEngine();
        // Only requests whose path matches the delegate's current MRN path are handled; other open
        // pages are ignored.
        if (engine != null && TextUtils.equals(request.getPath(), sceneDelegate.getMrnPath())) {
            // Phase data is scheduled with zero delay on the executor thread, before any of the
            // early returns below, so it is sent even when the React context or MSI module is
            // missing.
            if (HornConfig.instance.isPhaseReportEnabled()) {
                // 上报容器阶段统计
                if (executor != null && !executor.isShutdown()) {
                    executor.schedule(() -> {
                        sendPhaseData(request, sink);
                    }, 0, TimeUnit.MILLISECONDS);
                }
            }

            // 从MRNSceneCompatDelegate获取 ReactInstanceManager
            final ReactInstanceManager rim = sceneDelegate.getReactInstanceManager();
            if (rim == null) {
                return;
            }

            // 从ReactInstanceManager获取CurrentReactContext
            final ReactContext reactContext = rim.getCurrentReactContext();
            if (reactContext == null) {
                return;
            }

            // 获取MSI Bridge模块
            final MSIBridgeModule msiBridgeModule = reactContext.getNativeModule(MSIBridgeModule.class);
            if (msiBridgeModule == null) {
                return;
            }

            // 从MSIBridgeModule获取ApiPortal
            final ApiPortal apiPortal = msiBridgeModule.getApiPortal();
            if (apiPortal == null) {
                return;
            }

            final String mrnPath = sceneDelegate.getMrnPath();
            final MRNBundle mrnBundle = engine.bundle;
            final String bundleVer = mrnBundle != null ? mrnBundle.version : "";

            // 以首屏采点时机做参考，计算需要延迟的时间
            int sampleCount = sink.getSampleCount() - 100;
            int delay = sampleCount > 0 ? sampleCount : 500;

            // 总开关
            if (!HornConfig.instance.isStatisticEnabled()) {
                return;
            }

            if (!sceneDelegate.shouldReportSyncApi()) {
                return;
            }

            // 延迟上报同步API统计
            if (executor != null && !executor.isShutdown()) {
                // Values looked up above are captured now, so the delayed task uses the page state
                // at request time and not at run time.
                executor.schedule(() -> {
                    reportSyncApiInfo(apiPortal, request, sink, mrnPath, bundleVer, engine);
                }, delay, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * 各个阶段（容器启动、业务启动、页面渲染）的API同步调用情况统计。
     */
    public final void addStageStatistics(ApiPortal apiPortal, FFPCollectRequest request, Map<String, Object> infoMap) {
        // Without a calibrator or calibrated spans the map stays empty, and reportSyncApiInfo
        // still sends that empty map.
        PageLoadTimeCalibrator pageLoadTimeCalibrator = sceneDelegate.getPageLoadTimeCalibrator();
        if (pageLoadTimeCalibrator == null) {
            return;
        }

        Map<PageLoadStage, PageLoadTimeCalibrator.TimeSpan> calibratedTimeSpanMap = pageLoadTimeCalibrator.getCalibratedTimeSpans(request);
        if (calibratedTimeSpanMap == null) {
            return;
        }

        // Each of the three stages is handled on its own; a stage with no span simply has no keys
        // in the map.
        PageLoadTimeCalibrator.TimeSpan containerLaunchSpan = calibratedTimeSpanMap.get(PageLoadStage.MRN_STAGE_CONTAINER_LAUNCH);
        if (containerLaunchSpan != null) {
            addApiStatistics(apiPortal, infoMap, "ContainerLaunch", containerLaunchSpan.start, containerLaunchSpan.end);
        }

        PageLoadTimeCalibrator.TimeSpan bizLaunchSpan = calibratedTimeSpanMap.get(PageLoadStage.MRN_STAGE_BIZ_LAUNCH);
        if (bizLaunchSpan != null) {
            addApiStatistics(apiPortal, infoMap, "BizLaunch", bizLaunchSpan.start, bizLaunchSpan.end);
        }

        PageLoadTimeCalibrator.TimeSpan pageRenderSpan = calibratedTimeSpanMap.get(PageLoadStage.MRN_STAGE_PAGE_RENDER);
        if (pageRenderSpan != null) {
            addApiStatistics(apiPortal, infoMap, "PageRender", pageRenderSpan.start, pageRenderSpan.end);
        }
    }

    /**
     * 统计页面同步API调用情况。
     */
    public final void addApiStatistics(ApiPortal apiPortal, Map<String, Object> infoMap, String stageName, long startTime, long endTime) {
        // Keys are the fixed prefix plus the stage name, for example "mrnSyncAPICountAtBizLaunch";
        // a null result adds no keys for that stage.
        ApiStageStatisticData apiStatisticData = apiPortal.getApiStageStatisticData(true, startTime, endTime);
        if (apiStatisticData != null) {
            infoMap.put("mrnSyncAPICountAt" + stageName, apiStatisticData.totalCount);
            infoMap.put("mrnSyncAPITotalDuationAt" + stageName, apiStatisticData.totalDuration);

            // Details are converted through Gson into a JSONArray; an empty string or a failed
            // conversion leaves an empty array under the key.
            if (apiStatisticData.apiDetails != null) {
                JSONArray jsonObject;
                try {
                    String jsonString = JsonUtils.getGson().toJson(apiStatisticData.apiDetails);
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObject = new JSONArray(jsonString);
                    } else {
                        jsonObject = new JSONArray();
                    }
                } catch (Exception e) {
                    FLog.u(LOG_TAG, "addApiStatisticData exception: " + e.getMessage());
                    jsonObject = new JSONArray();
                }
                infoMap.put("mrnSyncAPIDetailsAt" + stageName, jsonObject);
            }
        }
    }

    /**
     * 获取页面加载阶段信息。
     */
    public final Map<String, Object> getPageLoadInfo(FFPCollectRequest request) {
        // Returns null when statistics are switched off, no calibrator exists or the request is
        // null, and callers treat null as nothing to send.
        if (!HornConfig.instance.isStatisticEnabled()) {
            return null;
        }

        PageLoadTimeCalibrator pageLoadTimeCalibrator = sceneDelegate.getPageLoadTimeCalibrator();
        if (pageLoadTimeCalibrator == null) {
            return null;
        }

        if (request == null) {
            return null;
        }

        return pageLoadTimeCalibrator.getPhaseData(request);
    }

    public void start() {
        if (!reportEnabled) {
            return;
        }

        // A running executor is reused; a new one is created only if none exists or the old one
        // was shut down by stop().
        if (executor == null || executor.isShutdown()) {
            executor = Jarvis.newSingleThreadScheduledExecutor("mrn-ffp-report");
        }
        // Registration happens on every call, including calls that reuse the executor.
        IdleTaskScheduler.getInstance().register(this, FFPReportListener.class);
    }

    public void stop() {
        if (!reportEnabled) {
            return;
        }

        if (executor != null) {
            // After shutdown, onReport sees isShutdown() and stops scheduling; a later start()
            // creates a new executor.
            executor.shutdown();
        }
        IdleTaskScheduler.getInstance().unregister(this, FFPReportListener.class);
    }
}
