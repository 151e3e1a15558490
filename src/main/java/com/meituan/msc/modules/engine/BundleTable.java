/*
 * Static helpers that copy package, build and rendering details of an AppEngine into report tags
 * on its msiApi, or read-file and prefetch statistics from its reporter into a map the caller
 * supplies. Each helper checks its inputs for null first and returns quietly, writing nothing,
 * when a needed object is missing, so callers can invoke them at any stage of engine setup.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.update.bean.AppMetaInfo;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;

public class BundleTable {

    public static final String KEY_BASE_PKG_VERSION = "basePkgVersion";

    public static final String KEY_BIZ_PKG_ENV = "bizPkgEnv";

    public static final String KEY_BUILD_ID = "buildId";

    public static final String KEY_RENDERER_TYPE = "rendererType";

    public static final String KEY_READ_BASE_PKG_SERVICE_FILE_DURATION = "readBasePkgServiceFileDuration";

    public static final String KEY_READ_MAIN_BIZ_PKG_SERVICE_FILE_DURATION = "readMainBizPkgServiceFileDuration";

    public static final String KEY_READ_SUB_BIZ_PKG_SERVICE_FILE_DURATION = "readSubBizPkgServiceFileDuration";

    public static final String KEY_READ_BASE_PKG_SERVICE_FILE_SIZE = "readBasePkgServiceFileSize";

    public static final String KEY_READ_MAIN_BIZ_PKG_SERVICE_FILE_SIZE = "readMainBizPkgServiceFileSize";

    public static final String KEY_READ_SUB_BIZ_PKG_SERVICE_FILE_SIZE = "readSubBizPkgServiceFileSize";

    public static final String KEY_SERVICE_INJECT_SUB_BIZ_PKG_NAME = "serviceInjectSubBizPkgName";

    public static final String KEY_PREFETCH_RESPONSE_SIZE = "prefetchResponseSize";

    public static final String KEY_DYNAMIC_PREFETCH_RESPONSE_SIZE = "dynamicPrefetchResponseSize";

    /**
     * Writes the package version under basePkgVersion only when the engine, the wrapper and msiApi
     * are all present.
     */
    public static void reportBasePkgVersion(AppEngine engine, PackageInfoWrapper packageInfoWrapper) {
        if (engine != null && packageInfoWrapper != null && engine.msiApi != null) {
            engine.msiApi.putReportTag(KEY_BASE_PKG_VERSION, packageInfoWrapper.getVersion());
        }
    }

    public static void reportBizPkgInfo(AppEngine engine, AppMetaInfo info) {
        if (engine == null || info == null) {
            return;
        }
        if (engine.msiApi != null) {
            // The debug flag picks between exactly two tag values, so a debug build is tagged
            // "develop" and any other build "release"; the build id is written alongside it as the
            // second tag.
            engine.msiApi.putReportTag(KEY_BIZ_PKG_ENV, info.isDebug() ? "develop" : "release");
            engine.msiApi.putReportTag(KEY_BUILD_ID, info.getBuildId());
        }
    }

    public static void reportRendererType(AppEngine engine) {
        if (engine == null || engine.msiApi == null) {
            return;
        }
        // The renderer type is taken from the engine's current top page, so no tag is written
        // before any page exists.
        Page page = engine.getTopPage();
        if (page == null) {
            return;
        }
        engine.msiApi.putReportTag(KEY_RENDERER_TYPE, page.getRendererType().toString());
    }

    /**
     * Adds eight entries, each read from the engine's reporter, replacing any values already
     * stored under the same keys; a null engine leaves the map untouched, but a null map with a
     * non-null engine throws NullPointerException at the first put.
     */
    public static void putReadStatistics(AppEngine engine, Map<String, Object> statisticsMap) {
        if (engine == null) {
            return;
        }
        statisticsMap.put(KEY_READ_BASE_PKG_SERVICE_FILE_DURATION, engine.getReporter().getReadBasePkgServiceFileDuration());
        statisticsMap.put(KEY_READ_MAIN_BIZ_PKG_SERVICE_FILE_DURATION, engine.getReporter().getReadMainBizPkgServiceFileDuration());
        statisticsMap.put(KEY_READ_SUB_BIZ_PKG_SERVICE_FILE_DURATION, engine.getReporter().getReadSubBizPkgServiceFileDuration());
        statisticsMap.put(KEY_READ_BASE_PKG_SERVICE_FILE_SIZE, engine.getReporter().getReadBasePkgServiceFileSize());
        statisticsMap.put(KEY_READ_MAIN_BIZ_PKG_SERVICE_FILE_SIZE, engine.getReporter().getReadMainBizPkgServiceFileSize());
        statisticsMap.put(KEY_READ_SUB_BIZ_PKG_SERVICE_FILE_SIZE, engine.getReporter().getReadSubBizPkgServiceFileSize());
        statisticsMap.put(KEY_SERVICE_INJECT_SUB_BIZ_PKG_NAME, engine.getReporter().getServiceInjectSubBizPkgName());
        statisticsMap.put(KEY_PREFETCH_RESPONSE_SIZE, engine.getReporter().getPrefetchResponseSize());
    }
}
