/*
 * Decides, for each render performance report key, whether a single event should be reported,
 * using sampling rates held in a config that is read through a lazily created singleton. A static
 * map links seven metric keys to methods that compare their configured rate against a fresh random
 * draw. isSampled looks a key up in that map and returns true for keys that have no entry. The
 * config also carries one boolean flag, which is read through shouldIgnoreInMeasureLoop.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.sankuai.titans.protocol.utils.IGet;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class MSCRenderReportsConfig extends HornConfigHolder<MSCRenderReportsConfig.Config> {

    public static final String KEY_JS_DURATION = "msc.render.js.duration";
    public static final String KEY_JS_INJECT_DURATION = "msc.render.js.inject.duration";
    public static final String KEY_JS_IMPORT_DURATION = "msc.render.js.import.duration";
    public static final String KEY_CSS_INIT_DURATION = "msc.render.css.init.duration";
    public static final String KEY_NATIVE_QUEUE_DURATION = "msc.render.native.queue.duration";

    //Native UICommand执行错误
    public static final String KEY_NATIVE_UICMD_ERROR_COUNT = "msc.render.native.uicmd.error.count";
    public static final String KEY_RLIST_NATIVE_DURATION = "msc.render.rlist.native.duration";
    public static final String KEY_RLIST_ITEM_DURATION = "msc.render.rlist.item.duration";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_FILE_NAME = "fileName";
    public static final String KEY_FILE_SIZE = "fileSize";
    public static final String KEY_EX = "ex";
    public static final String KEY_CMD = "cmd";
    public static final String KEY_MODULE = "module";
    public static final String KEY_METHOD = "method";
    public static final String KEY_RENDER_TYPE = "renderType";
    public static final String KEY_CASCADE = "cascade";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_UPDATE_LAYOUT = "updateLayout";
    public static final String KEY_NODE_COUNT = "nodeCount";
    public static final int NO_ERROR_CODE = 0;
    public static final int ERROR_CODE_MINUS_1000 = -1000;
    public static final int ERROR_CODE_MINUS_1001 = -1001;
    public static final int ERROR_CODE_MINUS_1002 = -1002;
    public static final int ERROR_CODE_MINUS_1003 = -1003;
    public static final int ERROR_CODE_MINUS_1004 = -1004;
    public static volatile MSCRenderReportsConfig instance;
    /**
     * java.util.Random is thread-safe, so one instance serves every caller.
     */
    public static final Random random = new Random();
    /**
     * Filled once in the static block. As a ConcurrentHashMap it throws NullPointerException on a
     * null key, so isSampled(null) throws.
     */
    public static Map<String, IGet<Boolean>> samplers = new ConcurrentHashMap<>();

    static {
        samplers.put(KEY_JS_DURATION, MSCRenderReportsConfig::shouldSampleJsInit);
        samplers.put(KEY_JS_INJECT_DURATION, MSCRenderReportsConfig::shouldSampleJsInject);
        samplers.put(KEY_JS_IMPORT_DURATION, MSCRenderReportsConfig::shouldSampleImportScripts);
        samplers.put(KEY_CSS_INIT_DURATION, MSCRenderReportsConfig::shouldSampleCssInit);
        samplers.put(KEY_RLIST_NATIVE_DURATION, MSCRenderReportsConfig::shouldSampleRlistNative);
        // The native queue key is sampled by callJSSamplingRate, not by a rate named for the
        // queue.
        samplers.put(KEY_NATIVE_QUEUE_DURATION, MSCRenderReportsConfig::shouldSampleCallJs);
        samplers.put(KEY_RLIST_ITEM_DURATION, MSCRenderReportsConfig::shouldSampleRlistItem);
    }

    public static Boolean shouldSampleJsInit() {
        // nextDouble draws from [0,1), so a rate of 0.3 passes on draws up to 0.3 (about 30% of
        // calls). A rate of 1 or more always passes, a negative rate never does, and 0 passes only
        // on a draw of exactly 0.0.
        return getInstance().config.jsInitSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleJsInject() {
        return getInstance().config.jsInjectSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleImportScripts() {
        return getInstance().config.importScriptsSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleCssInit() {
        return getInstance().config.cssInitSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleRlistNative() {
        return getInstance().config.rlistNativeSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleCallJs() {
        return getInstance().config.callJSSamplingRate >= random.nextDouble();
    }

    public static Boolean shouldSampleRlistItem() {
        return getInstance().config.rListItemSamplingRate >= random.nextDouble();
    }

    /**
     * Each call makes a new draw, so asking twice about the same event can give different answers.
     */
    public static boolean isSampled(final String reportKey) {
        final IGet<Boolean> booleanIGet = samplers.get(reportKey);
        return booleanIGet != null ? booleanIGet.get() : true;
    }

    /**
     * Reads a flag that is true unless the config sets it otherwise.
     */
    public static boolean shouldIgnoreInMeasureLoop() {
        return getInstance().config.ignoreInMeasureLoopForPositioned;
    }

    /**
     * Same double-checked locking as the volatile field needs for a safe lazy singleton.
     */
    public static MSCRenderReportsConfig getInstance() {
        if (instance == null) {
            synchronized (MSCRenderReportsConfig.class) {
                if (instance == null) {
                    instance = new MSCRenderReportsConfig();
                }
            }
        }
        return instance;
    }

    public MSCRenderReportsConfig() {
        super("msc_render_reports", MSCRenderReportsConfig.Config.class, false);
    }

    @Override
    public void onRemoteConfigChanged(String s) {
        // Only logs the incoming string; nothing else here reacts to the change.
        ReporterLogger.log("MSCReportUtils", "onRemoteConfigChanged: " + s);
    }


    @Keep
    public static class Config {
        /**
         * With these defaults every sampler passes only on a draw of exactly 0.0, so sampled
         * reports are almost never sent until the config supplies rates.
         */
        public double importScriptsSamplingRate = 0;
        public double jsInjectSamplingRate = 0;
        public double jsInitSamplingRate = 0;
        public double rListItemSamplingRate = 0;
        public double cssInitSamplingRate = 0;
        public double rlistNativeSamplingRate = 0;
        public double callJSSamplingRate = 0;
        public boolean ignoreInMeasureLoopForPositioned = true;
        public Config() {

        }
    }

}
