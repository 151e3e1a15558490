/*
 * Holds the render-report config kept under the Horn key "msc_render_reports" and decides for each
 * metric whether a report is taken. isSampled looks up a sampler in SAMPLERS, and each registered
 * sampler compares one rate from the current Config with a fresh random draw, so every call
 * decides on its own. The other static getters read single switches from the same Config through
 * the lazily created singleton. The string constants are metric and field keys, and only some of
 * the metric keys have a sampler.
 */
package com.meituan.msc.config;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.sankuai.titans.protocol.utils.IGet;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class MSCRenderReportsConfig extends HornConfigHolder<MSCRenderReportsConfig.Config> {
    /**
     * Neither FFP key is registered in SAMPLERS, so isSampled always returns true for them.
     */
    public static final String NATIVE_RENDER_FFP = "msc.native.render.ffp";
    public static final String NATIVE_RENDER_PURE_FFP = "msc.native.render.pure.ffp";

    public static final String RENDER_JS_DURATION = "msc.render.js.duration";
    public static final String RENDER_JS_INJECT_DURATION = "msc.render.js.inject.duration";
    public static final String RENDER_JS_IMPORT_DURATION = "msc.render.js.import.duration";
    public static final String RENDER_CSS_INIT_DURATION = "msc.render.css.init.duration";
    /**
     * The CSS parse key and both error-count keys below also have no sampler and always pass
     * isSampled.
     */
    public static final String RENDER_CSS_PARSE_PRE = "msc.render.css.parse.pre";
    public static final String RENDER_NATIVE_QUEUE_DURATION = "msc.render.native.queue.duration";
    public static final String RENDER_VIEW_DEPTH = "msc.render.view.depth";
    public static final String RENDER_NATIVE_UICMD_ERROR_COUNT = "msc.render.native.uicmd.error.count";
    public static final String RENDER_NATIVE_CPP_ERROR_COUNT = "msc.render.native.cpp.error.count";

    public static final String RENDER_RLIST_NATIVE_DURATION = "msc.render.rlist.native.duration";
    public static final String RENDER_RLIST_ITEM_DURATION = "msc.render.rlist.item.duration";

    public static final String KEY_MODULE = "module";
    public static final String KEY_METHOD = "method";
    public static final String KEY_RENDER_TYPE = "renderType";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_FILE_NAME = "fileName";
    public static final String KEY_FILE_SIZE = "fileSize";
    public static final String KEY_EX = "ex";
    public static final String KEY_CMD = "cmd";
    public static final String KEY_CASCADE = "cascade";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_UPDATE_LAYOUT = "updateLayout";
    public static final String KEY_NODE_COUNT = "nodeCount";
    public static final int VALUE_ZERO = 0;
    public static final int ERROR_CODE_NEG_1000 = -1000;
    public static final int ERROR_CODE_NEG_1001 = -1001;
    public static final int ERROR_CODE_NEG_1005 = -1005;
    public static final int ERROR_CODE_NEG_1006 = -1006;
    public static final int ERROR_CODE_NEG_1002 = -1002;
    public static final int ERROR_CODE_NEG_1003 = -1003;
    public static final int ERROR_CODE_NEG_1004 = -1004;
    public static final int ERROR_CODE_NEG_5000 = -5000;
    public static final int ERROR_CODE_NEG_5001 = -5001;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    public static volatile MSCRenderReportsConfig instance;
    /**
     * A single generator is shared by all samplers, and each check draws a new value from it.
     */
    public static final Random RANDOM = new Random();

    // Sampling switch per metric key; keys without an entry are always reported
    public static Map<String, IGet<Boolean>> SAMPLERS = new ConcurrentHashMap<>();

    static {
        // Eight keys are registered here, and each maps to the method that reads its own rate.
        SAMPLERS.put(RENDER_JS_DURATION, MSCRenderReportsConfig::isJsInitSampled);
        SAMPLERS.put(RENDER_JS_INJECT_DURATION, MSCRenderReportsConfig::isJsInjectSampled);
        SAMPLERS.put(RENDER_JS_IMPORT_DURATION, MSCRenderReportsConfig::isImportScriptsSampled);
        SAMPLERS.put(RENDER_CSS_INIT_DURATION, MSCRenderReportsConfig::isCssInitSampled);
        SAMPLERS.put(RENDER_RLIST_NATIVE_DURATION, MSCRenderReportsConfig::isRlistNativeSampled);
        SAMPLERS.put(RENDER_NATIVE_QUEUE_DURATION, MSCRenderReportsConfig::isCallJSSampled);
        SAMPLERS.put(RENDER_RLIST_ITEM_DURATION, MSCRenderReportsConfig::isRListItemSampled);
        SAMPLERS.put(RENDER_VIEW_DEPTH, MSCRenderReportsConfig::isDepthSampled);
    }

    public MSCRenderReportsConfig() {
        // The group strategy is off for this config.
        super("msc_render_reports", Config.class, false);
    }

    @Keep
    public static class Config {
        /**
         * Rates are probabilities from 0 to 1; the default 0 passes only when nextDouble returns
         * exactly 0.0, so those metrics are almost never sampled.
         */
        public double importScriptsSamplingRate = 0d;
        public double jsInjectSamplingRate = 0d;
        public double jsInitSamplingRate = 0d;
        public double rListItemSamplingRate = 0d;
        public double cssInitSamplingRate = 0d;
        public double depthSamplingRate = 0d;
        public double rlistNativeSamplingRate = 0d;
        public double callJSSamplingRate = 0d;
        /**
         * Unlike the rates, this switch defaults to true.
         */
        public boolean ignoreInMeasureLoopForPositioned = true;
        public boolean rollbackFFPPerfTrace = false;
        /**
         * With the default level 1 and rollback off, isFFPPerfTraceEnabled returns true; a
         * negative level turns it off.
         */
        public int ffpPerfTraceLevel = 1;

        public boolean renderPerfTraceReportFFP = false;
        public boolean mainThreadMonitor = false;
    }

    public static MSCRenderReportsConfig getInstance() {
        // The first check avoids taking the lock once the instance exists, and the second stops
        // two threads from each creating one.
        if (instance == null) {
            synchronized (MSCRenderReportsConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderReportsConfig();
                }
            }
        }
        return instance;
    }

    public static boolean isSampled(String key) {
        // A key without an entry is always treated as sampled.
        IGet<Boolean> get = SAMPLERS.get(key);
        if (get != null) {
            return get.get();
        }
        return true;
    }

    public static Boolean isImportScriptsSampled() {
        // nextDouble lies in [0, 1), so a rate of 0.1 passes about one call in ten and a rate of 1
        // or more always passes.
        return getInstance().config.importScriptsSamplingRate >= RANDOM.nextDouble();
    }

    public static Boolean isJsInjectSampled() {
        return getInstance().config.jsInjectSamplingRate >= RANDOM.nextDouble();
    }

    public static Boolean isJsInitSampled() {
        return getInstance().config.jsInitSamplingRate >= RANDOM.nextDouble();
    }

    public static Boolean isCssInitSampled() {
        return getInstance().config.cssInitSamplingRate >= RANDOM.nextDouble();
    }

    public static Boolean isDepthSampled() {
        return getInstance().config.depthSamplingRate >= RANDOM.nextDouble();
    }

    public static Boolean isRListItemSampled() {
        return getInstance().config.rListItemSamplingRate >= RANDOM.nextDouble();
    }

    public static Boolean isCallJSSampled() {
        return getInstance().config.callJSSamplingRate >= RANDOM.nextDouble();
    }

    public static Boolean isRlistNativeSampled() {
        return getInstance().config.rlistNativeSamplingRate >= RANDOM.nextDouble();
    }

    public static boolean isIgnoreInMeasureLoopForPositioned() {
        return getInstance().config.ignoreInMeasureLoopForPositioned;
    }

    public static int getFFPPerfTraceLevel() {
        return getInstance().config.ffpPerfTraceLevel;
    }

    public static boolean isFFPPerfTraceEnabled() {
        // Both conditions are needed: the rollback switch overrides any level, and a negative
        // level disables tracing even without the rollback.
        return !getInstance().config.rollbackFFPPerfTrace && getInstance().config.ffpPerfTraceLevel >= 0;
    }

    public static boolean isMainThreadMonitor() {
        return getInstance().config.mainThreadMonitor;
    }

    public static boolean isRenderPerfTraceReportFFP() {
        return getInstance().config.renderPerfTraceReportFFP;
    }

    @Override
    public void onRemoteConfigChanged(final String newContent) {
        // The new content is only logged here, and all getters read the config kept by the holder.
        ReporterLogger.info("MSCReportUtils", "onRemoteConfigChanged: " + newContent);
    }

    /**
     * Whether the first frame's page info goes with the first-frame collect request; off, no config sets it.
     */
    public static boolean isFFPPageInfoReportEnabled() {
        return false;
    }

    /**
     * Whether the first frame's render report is sent from the measured event; off, no config sets it.
     */
    public static boolean isRenderReportEnabled() {
        return false;
    }

    /**
     * The samplers as the getters ReportsConfigAGetter..ZGetter hand them on, A, B, U to Z in the
     * order SAMPLERS takes them (a guess: no file tells which letter is which sampler).
     */
    public static Boolean getReportsConfigA() {
        // Each of these getters draws a new random number, so two calls in a row can give
        // different answers.
        return isJsInitSampled();
    }

    public static Boolean getReportsConfigB() {
        return isJsInjectSampled();
    }

    public static Boolean getReportsConfigU() {
        return isImportScriptsSampled();
    }

    public static Boolean getReportsConfigV() {
        return isCssInitSampled();
    }

    public static Boolean getReportsConfigW() {
        return isRlistNativeSampled();
    }

    public static Boolean getReportsConfigX() {
        return isCallJSSampled();
    }

    public static Boolean getReportsConfigY() {
        return isRListItemSampled();
    }

    public static Boolean getReportsConfigZ() {
        return isDepthSampled();
    }
}
