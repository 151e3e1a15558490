/*
 * Turns a map of named phase timestamps into aggregate stage marks and stage durations, writing
 * every result back into the same map. addCalculatedPhaseTime first stores begin/end marks for
 * package preparation, package injection, frame launch and biz launch, built from the earliest or
 * latest of several raw marks; when both chromeStartEnable and enableCalculatedPhaseTime hold, it
 * then stores the container-launch, biz-launch and page-render durations, one duration per
 * STAGE_MAPPINGS row, and a calibration flag. The timestamp helpers count only positive Long
 * entries, fall back to appInitTime when supportRenderFinish is set and to 0 otherwise, and
 * durationBetween never returns a negative.
 */
package com.meituan.msc.modules.reporter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Phase 耗时上报辅助类，主要用于计算node container、biz container、page render三阶段耗时。
 *
 * <ul>
 *   <li>node container：容器相关的数据</li>
 *   <li>biz container：业务包基础库相关的数据</li>
 *   <li>page render：小程序内用户看到的渲染相关耗时</li>
 * </ul>
 */
public class PhaseReportHelper {
    public static final String TAG = "MSCPhaseReportHelper";

    /**
     * Phase time 是否被校正过
     */
    public static final String PHASE_TIME_CALIBRATE_KEY = "isPhaseTimeCalibrate";
    /**
     * node container 耗时
     */
    public static final String STAGE_CONTAINER_LAUNCH = "mscStageContainerLaunch";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * biz container 耗时
     */
    public static final String STAGE_BIZ_LAUNCH = "mscStageBizLaunch";
    /**
     * page render 耗时
     */
    public static final String STAGE_PAGE_RENDER = "mscStagePageRender";
    public static final String REFACTOR_DOWNLOAD_SIZE = "mscRefactorDownloadSize";
    public static final String REFACTOR_INJECT_SIZE = "mscRefactorInjectSize";
    public static final String REFACTOR_SET_DATA_COUNTS = "mscRefactorSetDataCounts";
    public static final String REFACTOR_TOTAL_NODE_COUNTS = "mscRefactorTotalNodeCounts";

    /**
     * 每项为 {起点打点 key, 终点打点 key, 阶段耗时 key}
     */
    public static final String[][] STAGE_MAPPINGS = new String[][]{
            // 容器
            {"ffpStartTS", "containerCreate_b", "mscStageRoute"},
            {"containerCreate_b", "containerCreate_e", "mscStageContainerCreate"},
            {"pkgPrepare_b", "pkgPrepare_e", "mscStagePkgPrepare"},
            {"pkgInject_b", "pkgInject_e", "mscStagePkgInject"},
            {"frameLaunch_b", "frameLaunch_e", "mscStageFrameLaunch"},

            // 下载基础包
            {"FetchMetaInfo_b", "FetchMetaInfo_e", "mscStageFetchMetaInfo"},
            {"FetchBasePackage_b", "FetchBasePackage_e", "mscStageFetchBasePkg"},
            {"FetchBuzPkgTask_b", "FetchBuzPkgTask_e", "mscStageFetchBuzPkg"},
            {"FetchSubBuzPkgTask_b", "FetchSubBuzPkgTask_e", "mscStageFetchSubBuzPkg"},

            // 构造 Engine/WebView/Renderer
            {"CreateJsEngine_b", "CreateJsEngine_e", "mscStageEngineCreate"},
            {"InjectBasePackage_b", "InjectBasePackage_e", "mscStageInjectBasePkg"},
            {"InjectBuzPkgTask_b", "InjectBuzPkgTask_e", "mscStageInjectBuzPkg"},
            {"CreateMSCRenderer_b", "CreateMSCRenderer_e", "mscStageCreateMSCRenderer"},
            {"create_web_view_b", "create_web_view_e", "mscStageCreateWebview"},

            // 路由
            {"real_fire_launch_task", "startPage_b", "mscStageLaunchTask"},
            {"startPage_b", "startPageTaskInnerTime", "mscStageAddPageDispatch"},
            {"startPage_b", "send_app_route", "mscStageAddPage"},
            {"send_app_route", "receive_service_initial_data", "mscStageAppRouteToInitData"},
            {"createPageView_b", "createPageView_e", "mscStageCreatePageView"},
            {"loadPackagesWhenLoadPage_b", "loadPackagesWhenLoadPage_e", "mscStageLoadPackages"},

            // Biz container：解析页面依赖
            {"loadTemplateIfNeed_b", "load_html_end", "mscStageLoadTemplate"},
            {"loadBasicPackagesByInject_b", "loadBasicPackagesByInjectBasePackage", "mscStageLoadBasicPkg"},
            {"loadBasicPackagesByInjectBasePackage", "inject_page_bootstrap_end", "mscStageLoadBuzPkg"},
            {"loadBasicPackagesByMerge_b", "loadBasicPackagesByMerge_e", "mscStageLoadPkgByMerge"},

            // Page render：用户关心到的 Render 耗时
            {"send_on_page_start", "after_exec_on_page_start", "mscStageExecOnPageStart"},
    };

    /**
     * 计算容器启动、业务启动、页面渲染3个阶段耗时。
     */
    public static void addCalculatedPhaseTime(Map<String, Object> phaseTimeMap,
                                              final long appInitTime,
                                              final long appShowTime,
                                              @Nullable RendererType rendererType,
                                              long shadowCountTotal,
                                              boolean supportRenderFinish,
                                              boolean chromeStartEnable) {
        // When PatchProxy supports the call, the dispatched implementation runs instead and
        // nothing below touches the map; booleans are passed as bytes 1 or 0.
        if (PatchProxy.isSupport(new Object[]{phaseTimeMap, new Long(appInitTime), new Long(appShowTime), rendererType,
                new Long(shadowCountTotal), new Byte(supportRenderFinish ? (byte) 1 : (byte) 0),
                new Byte(chromeStartEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 309354)) {
            PatchProxy.accessDispatch(new Object[]{phaseTimeMap, new Long(appInitTime), new Long(appShowTime), rendererType,
                    new Long(shadowCountTotal), new Byte(supportRenderFinish ? (byte) 1 : (byte) 0),
                    new Byte(chromeStartEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                    309354);
            return;
        }
        // With enableNewStagesDimension off the map is left untouched; not even the aggregate
        // marks are written.
        if (!MSCHornRollbackConfig.getConfig().enableNewStagesDimension) {
            return;
        }

        // Node container：容器启动耗时
        long pkgPrepareBegin = getMinTimestamp(
                phaseTimeMap,
                appInitTime,
                supportRenderFinish,
                "FetchMetaInfo_b",
                "FetchBasePackage_b",
                "FetchBuzPkgTask_b");
        // Preparation spans the earliest fetch start to the latest fetch end; injection below
        // follows the same min/max pattern, and missing marks fall back to appInitTime or 0.
        long pkgPrepareEnd = getMaxTimestamp(
                phaseTimeMap,
                appInitTime,
                supportRenderFinish,
                "FetchBasePackage_e",
                "FetchBuzPkgTask_e",
                "FetchSubBuzPkgTask_e");
        long pkgInjectBegin = getMinTimestamp(
                phaseTimeMap,
                appInitTime,
                supportRenderFinish,
                "InjectBasePackage_b",
                "InjectBuzPkgTask_b");
        long pkgInjectEnd = getMaxTimestamp(
                phaseTimeMap,
                appInitTime,
                supportRenderFinish,
                "InjectBasePackage_e",
                "InjectBuzPkgTask_e");
        // Frame launch starts at the later of the two start-page marks but ends at the earlier of
        // the two launch marks, the reverse of the package stages.
        long frameLaunchBegin = getMaxTimestamp(
                phaseTimeMap,
                appInitTime,
                supportRenderFinish,
                "StartPageTaskOfLaunch_b",
                "startPageByRoute_b");
        long frameLaunchEnd = getMinTimestamp(
                phaseTimeMap,
                appInitTime,
                supportRenderFinish,
                "app_launch_b",
                "page_launch_b");
        // For WEBVIEW renderers a positive after_exec_on_page_start can push the frame launch end
        // later, never earlier; e.g. an end of 1500 and after_exec_on_page_start 1700 give 1700.
        if (rendererType == RendererType.WEBVIEW) {
            Object execOnPageStartTime = phaseTimeMap.get("after_exec_on_page_start");
            if (execOnPageStartTime instanceof Long) {
                long tmpTime = (long) execOnPageStartTime;
                if (tmpTime > 0) {
                    frameLaunchEnd = Math.max(frameLaunchEnd, tmpTime);
                }
            }
        }

        // Biz container：业务基础包耗时
        long bizLaunchBegin = getMinTimestamp(
                phaseTimeMap,
                appInitTime,
                supportRenderFinish,
                "app_launch_b",
                "page_launch_b");
        // When page_subtree_b is missing this falls back like the others, so the stored
        // bizLaunch_e can come before bizLaunch_b.
        long bizLaunchEnd = getMinTimestamp(
                phaseTimeMap,
                appInitTime,
                supportRenderFinish,
                "page_subtree_b");

        // These marks must be stored before the STAGE_MAPPINGS loop, which reads pkgPrepare,
        // pkgInject and frameLaunch back from the map.
        phaseTimeMap.put("pkgPrepare_b", pkgPrepareBegin);
        phaseTimeMap.put("pkgPrepare_e", pkgPrepareEnd);
        phaseTimeMap.put("pkgInject_b", pkgInjectBegin);
        phaseTimeMap.put("pkgInject_e", pkgInjectEnd);
        phaseTimeMap.put("frameLaunch_b", frameLaunchBegin);
        phaseTimeMap.put("frameLaunch_e", frameLaunchEnd);
        phaseTimeMap.put("bizLaunch_b", bizLaunchBegin);
        phaseTimeMap.put("bizLaunch_e", bizLaunchEnd);

        // The aggregate marks above stay in the map even when this returns; the durations,
        // per-stage entries and calibration flag need both conditions to hold.
        if (!chromeStartEnable || !MSCHornRollbackConfig.enableCalculatedPhaseTime()) {
            return;
        }

        // Unlike getMinTimestamp, getLongValue keeps zero and negative Longs, so these four are
        // null only when the key holds no Long.
        Long appLaunchMinB = getLongValue(phaseTimeMap, "app_launch_b");
        Long pageLaunchMinB = getLongValue(phaseTimeMap, "page_launch_b");
        Long execOnPageStartTime = getLongValue(phaseTimeMap, "after_exec_on_page_start");
        Long pageSubtreeB = getLongValue(phaseTimeMap, "page_subtree_b");

        boolean isCalibrated = false;

        // When neither launch mark is a Long, biz launch is placed just after the start:
        // appInitTime + 1 with supportRenderFinish, else 1.
        Long bizLaunchB = minOf(appLaunchMinB, pageLaunchMinB);
        if (bizLaunchB == null) {
            bizLaunchBegin = supportRenderFinish ? appInitTime + 1 : 1;
            isCalibrated = true;
            ReporterLogger.log(TAG, "bizLaunchBegin calibrated to ", bizLaunchBegin);
        }
        // Only the null test uses frameLaunchE; when it is non-null, frameLaunchEnd keeps the
        // value computed above.
        Long frameLaunchE = maxOf(execOnPageStartTime, bizLaunchB);
        if (frameLaunchE == null) {
            frameLaunchEnd = supportRenderFinish ? appInitTime + 1 : 1;
            isCalibrated = true;
            ReporterLogger.log(TAG, "frameLaunchEnd calibrated to ", frameLaunchEnd);
        }
        // A missing page_subtree_b makes biz launch last exactly 1 from its begin.
        if (pageSubtreeB == null) {
            bizLaunchEnd = bizLaunchBegin + 1;
            isCalibrated = true;
            ReporterLogger.log(TAG, "bizLaunchEnd calibrated to ", bizLaunchEnd);
        }

        // Calibrated values feed only these durations, not the marks already stored. Container
        // launch runs from the start point to frameLaunchEnd; e.g. with supportRenderFinish,
        // appInitTime 1000 and frameLaunchEnd 1800 give 800, while without it the start is 0.
        long containerLaunch = durationBetween(supportRenderFinish ? appInitTime : 0, frameLaunchEnd);
        long bizContainerLaunch = durationBetween(bizLaunchBegin, bizLaunchEnd);

        // Page render runs from the biz launch end to show time, taken as appShowTime or, without
        // supportRenderFinish, as appShowTime - appInitTime; e.g. bizLaunchEnd 2100 and
        // appShowTime 2600 give 500.
        long pageRenderRegion = durationBetween(
                bizLaunchEnd, supportRenderFinish ? appShowTime : appShowTime - appInitTime);

        Long renderTemplateLoadBegin = getLongValue(phaseTimeMap, "renderTemplateLoadBegin");
        // Any Long here, including 0, triggers the split when shadowCountTotal is 0. Example with
        // supportRenderFinish: appInitTime 1000, renderTemplateLoadBegin 1500 and appShowTime 2600
        // give container 500, biz 1 and page render 1100.
        if (renderTemplateLoadBegin != null) {
            if (shadowCountTotal == 0) {
                // 以模板加载起点划分容器启动与页面渲染，bizLaunch 记为 1
                containerLaunch = durationBetween(supportRenderFinish ? appInitTime : 0, renderTemplateLoadBegin);

                bizContainerLaunch = 1;

                pageRenderRegion = durationBetween(renderTemplateLoadBegin, supportRenderFinish ? appShowTime : appShowTime - appInitTime);
            }
        }

        // The three region durations are written under the STAGE_* keys, replacing any earlier
        // values.
        phaseTimeMap.put(STAGE_CONTAINER_LAUNCH, containerLaunch);
        phaseTimeMap.put(STAGE_BIZ_LAUNCH, bizContainerLaunch);
        phaseTimeMap.put(STAGE_PAGE_RENDER, pageRenderRegion);

        // Each row's begin and end go through getMinTimestamp with one key, so a missing mark
        // takes the fallback. Example with supportRenderFinish and appInitTime 1000:
        // CreateJsEngine_b absent and CreateJsEngine_e 1300 give 300, while a begin of 1200 with
        // no end gives 0.
        for (String[] mapping : STAGE_MAPPINGS) {
            final String stageKey = mapping[0];
            final String stageEndKey = mapping[1];
            final String resultKey = mapping[2];
            long stageBegin =
                    getMinTimestamp(phaseTimeMap, appInitTime, supportRenderFinish, stageKey);
            long stageEnd =
                    getMinTimestamp(phaseTimeMap, appInitTime, supportRenderFinish, stageEndKey);
            phaseTimeMap.put(resultKey, durationBetween(stageBegin, stageEnd));
        }

        // True if any of the three calibrations above fired.
        phaseTimeMap.put(PHASE_TIME_CALIBRATE_KEY, isCalibrated);

        ReporterLogger.log(TAG, "addCalculatedPhaseTime result: ", phaseTimeMap);
    }

    @Nullable
    public static Long getLongValue(Map<String, Object> map, String key) {
        if (PatchProxy.isSupport(new Object[]{map, key}, null, changeQuickRedirect, 12842368)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{map, key}, null, changeQuickRedirect,
                    12842368);
        }
        // A null map or a null or empty key yields null without a lookup.
        if (map == null || TextUtils.isEmpty(key)) {
            return null;
        }

        Object tmp = map.get(key);
        // Only a boxed Long counts; an Integer or Double under the key also yields null.
        return tmp instanceof Long ? (Long) tmp : null;
    }

    /**
     * Latest positive Long among the keys. Zero, negative and non-Long entries are ignored; if
     * none remain, or the map or keys are null or empty, it returns appInitTime with
     * supportRenderFinish, else 0. Example: {a=1200, b=0}, keys a and b, appInitTime 1000 give
     * 1200.
     */
    public static long getMaxTimestamp(Map<String, Object> map, long appInitTime, boolean supportRenderFinish, String... keys) {
        if (PatchProxy.isSupport(new Object[]{map, new Long(appInitTime), new Byte(supportRenderFinish ? (byte) 1 : (byte) 0), keys}, null, changeQuickRedirect, 10845878)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{map, new Long(appInitTime), new Byte(supportRenderFinish ? (byte) 1 : (byte) 0), keys}, null, changeQuickRedirect,
                    10845878);
        }
        if (map == null || keys == null || keys.length == 0) {
            return !supportRenderFinish ? 0 : appInitTime;
        }

        // Starts at Long.MIN_VALUE; hasValidValue, not the sentinel, decides whether the fallback
        // is returned.
        long max = Long.MIN_VALUE;
        boolean hasValidValue = false;
        for (String k : keys) {
            Object tmp = map.get(k);
            if (tmp instanceof Long) {
                long tmpTime = (Long) tmp;
                if (tmpTime > 0) {
                    max = Math.max(max, tmpTime);
                    hasValidValue = true;
                }
            }
        }

        if (!hasValidValue) {
            return !supportRenderFinish ? 0 : appInitTime;
        }
        return max;
    }

    @Nullable
    public static Long maxOf(Long... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, 7003686)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect,
                    7003686);
        }
        // Null arguments are skipped; if all are null or none are given, the result is null rather
        // than 0.
        Long out = null;
        for (Long arg : args) {
            if (arg == null) {
                continue;
            }
            if (out == null || arg > out) {
                out = arg;
            }
        }
        return out;
    }

    /**
     * Mirror of getMaxTimestamp returning the earliest positive Long, with the same fallback.
     * Example: {a=1200, b=900} with keys a and b gives 900; with neither present and
     * supportRenderFinish false it gives 0.
     */
    public static long getMinTimestamp(Map<String, Object> map, long appInitTime, boolean supportRenderFinish, String... keys) {
        if (PatchProxy.isSupport(new Object[]{map, new Long(appInitTime), new Byte(supportRenderFinish ? (byte) 1 : (byte) 0), keys}, null, changeQuickRedirect, 1600715)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{map, new Long(appInitTime), new Byte(supportRenderFinish ? (byte) 1 : (byte) 0), keys}, null, changeQuickRedirect,
                    1600715);
        }
        if (map == null || keys == null || keys.length == 0) {
            return !supportRenderFinish ? 0 : appInitTime;
        }

        long min = Long.MAX_VALUE;
        boolean hasValidValue = false;
        for (String k : keys) {
            Object tmp = map.get(k);
            if (tmp instanceof Long) {
                long tmpTime = (Long) tmp;
                if (tmpTime > 0) {
                    min = Math.min(min, tmpTime);
                    hasValidValue = true;
                }
            }
        }

        if (!hasValidValue) {
            return !supportRenderFinish ? 0 : appInitTime;
        }
        return min;
    }

    @Nullable
    public static Long minOf(Long... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, 4787816)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect,
                    4787816);
        }
        // Same skipping as maxOf but keeps the smallest; all-null input returns null.
        Long out = null;
        for (Long arg : args) {
            if (arg == null) {
                continue;
            }
            if (out == null || arg < out) {
                out = arg;
            }
        }
        return out;
    }

    /**
     * Clamps to 0 when end is not after begin: (1500, 1200) gives 0 and (1200, 1500) gives 300.
     */
    public static long durationBetween(long begin, long end) {
        if (PatchProxy.isSupport(new Object[]{begin, end}, null, changeQuickRedirect, 2880215)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(begin), new Long(end)}, null, changeQuickRedirect,
                    2880215);
        }
        return begin >= end ? 0 : end - begin;
    }
}
