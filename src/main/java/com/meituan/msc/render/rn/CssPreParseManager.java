/*
 * Prepares and parses page CSS through the native CSS parser and renderer, doing the native work
 * on the engine's native-modules queue thread. setStage checks that a page uses the native
 * renderer and has a queue, then posts a RenderTask for it. prepareCssFile records, in
 * parsedCssIndex, the stage at which each page path was prepared; getStage reads that map and
 * cleanAllCssCache empties it. parseCss is a one-shot pre-parse that only runs for one app id and
 * page; entryPagePath and launchPagePath stop it from running twice. clearCache and release also
 * post their cleanup to the queue thread.
 */
package com.meituan.msc.render.rn;

import android.text.TextUtils;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.JsExecutor;
import com.meituan.msc.modules.viewmanager.ViewManagerModule;
import com.meituan.msc.report.ReportUtils;
import com.meituan.msc.util.perf.PerfTracer2;
import com.meituan.msc.utils.CssPathUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered as a module under this name and exposed through ICssPreParseManager.
 */
@ModuleName(name = "CssPreParseManager")
public class CssPreParseManager extends ModuleBase implements ICssPreParseManager {

    public CssPreParseManager() {
        // The hex hash code is added to the tag so that log lines from different manager instances
        // can be told apart.
        logTag = "CssPreParseManager@" + Integer.toHexString(hashCode());
    }

    /**
     * css 解析标记
     */
    public volatile String entryPagePath;
    /**
     * Set only by preParseStyle; once non-empty, parseCss returns early, and clearCache falls back
     * to it when entryPagePath is empty.
     */
    public volatile String launchPagePath; //预解析标志
    public String logTag;

    /**
     * 存储已解析过的样式文件 key: pagePath
     */
    public Map<String, Integer> parsedCssIndex = new ConcurrentHashMap<>();

    /**
     * Parser init, file preparation and renderer init run in that order, and the stage is recorded
     * only after all three return, so getStage keeps returning -1 until the page is fully
     * prepared.
     */
    public static void prepareCssFile(final CssPreParseManager manager, final String pagePath,
                                      AppEngine engine, int stage) {
        // A page that is already recorded is skipped: if "/a" was stored with stage 1, a later
        // call with stage 2 returns here and getStage("/a") still gives 1.
        if (manager.parsedCssIndex.containsKey(pagePath)) {
            return;
        }

        // Init is called on every preparation, with options read from the current MSCRenderConfig
        // flags.
        CSSParserNative.init(
                MSCEnvHelper.getContext(),
                MSCRenderConfig.enableCssParserLog(),
                MSCRenderConfig.enableCssParserReport(),
                MSCRenderConfig.enableCssVariable(),
                MSCRenderConfig.enableCssCompatMode()
        );

        CSSParserNative.prepareCssFile(
                CssPathUtils.getCssFilePath(engine, pagePath),
                CssReader.create(engine, pagePath),
                FontValueSupplier.create(engine, pagePath),
                NullValueSupplier.getInstance()
        );
        RendererNative.initIfNeed(
                MSCRenderConfig.enableRendererLog(),
                MSCRenderConfig.enableRendererReport()
        );
        // The stored value is the stage passed by the caller, not a count of preparations.
        manager.parsedCssIndex.put(pagePath, stage); // 已处理的stage
        ReporterLogger.info(manager.logTag, "prepareCssFile", engine.getAppId(), pagePath, "done");
    }

    @Override
    public void setStage(String pagePath, int stage) {
        final AppEngine engine = getAppEngine();

        // An empty path is logged and reported as a failed pre-parse with value 0.0, and nothing
        // is scheduled.
        if (TextUtils.isEmpty(pagePath)) {
            ReporterLogger.warn(logTag, "preCssFileV2 Failed, no such element", engine.getAppId());
            ReportUtils.report(engine.getReporter(),"msc.render.css.parse.pre", 0.0, false, "msg","empty pagePath");
            return;
        }

        RendererType rendererType = engine.getAppConfigModule().getRendererTypeForPage(pagePath);
        // Pages on any other renderer return quietly, with no warning or report.
        if (rendererType != RendererType.NATIVE) {
            // 非原生渲染页面不需要
            return;
        }
        ReactQueueConfiguration queueConfiguration = getQueueConfiguration(engine);
        if (queueConfiguration == null) {
            ReporterLogger.warn(logTag, "preParseCss queueConfiguration is null", engine.getAppId());
            ReportUtils.report(engine.getReporter(),"msc.render.css.parse.pre", 0.0, false, "msg","cannot found queueConfiguration");
            return;
        }

        ReporterLogger.info(logTag, "prepareCssFile", engine.getAppId(), pagePath);

        // Scheduling is asynchronous, so this method returns before the page is prepared.
        queueConfiguration.getNativeModulesQueueThread().runOnQueue(
                RenderTask.create(this, pagePath, engine, stage));
    }
    @Override
    public void parseCss(final String pagePath) {
        final AppEngine engine = getAppEngine();
        // Only the one hard-coded app id and page continue; the query is removed first, so
        // "/pages/store/index?id=1" still matches.
        if (shouldSkipParse(engine, pagePath)) {
            return;
        }
        if (!TextUtils.isEmpty(launchPagePath)) {
            ReporterLogger.info(logTag, "preParseCss,already parsed css at launch", engine.getAppId(), launchPagePath);
            return;
        }
        if (!TextUtils.isEmpty(entryPagePath)) {
            ReporterLogger.info(logTag, "preParseCss,already pre parsed css", engine.getAppId(), entryPagePath);
            // 已经预解析过css
            return;
        }
        // The path is set before the queue lookup, so even if the queue is missing, later calls
        // return early and isParsing reports true.
        entryPagePath = pagePath;
        ReporterLogger.info(logTag, "preParseCss", engine.getAppId(), pagePath);
        ReactQueueConfiguration queueConfiguration = getQueueConfiguration(engine);
        if (queueConfiguration == null) {
            ReporterLogger.error(logTag, null, "preParseCss queueConfiguration is null");
            return;
        }
        queueConfiguration.getNativeModulesQueueThread().runOnQueue(new Runnable() {
            @Override
            public void run() {
                parseCssFile(engine, pagePath);
            }
        });

    }

    @Override
    public void clearCache() {
        // Does nothing when neither path has been set. If only launchPagePath is set, the CSS path
        // is built from launchPagePath.
        if (TextUtils.isEmpty(entryPagePath) && TextUtils.isEmpty(launchPagePath)) {
            return;
        }
        final AppEngine engine = getAppEngine();
        final String cssFilePath = CssPathUtils.getCssFilePath(engine,
                TextUtils.isEmpty(entryPagePath) ? launchPagePath : entryPagePath);
        // The CSS path is resolved on the calling thread, but its null check happens inside the
        // posted task.
        ReactQueueConfiguration queueConfiguration = getQueueConfiguration(getAppEngine());
        if (queueConfiguration == null) {
            ReporterLogger.error(logTag, null, "entryRemoved queueConfiguration is null");
            return;
        }
        queueConfiguration.getNativeModulesQueueThread().runOnQueue(
                new Runnable() {
                    @Override
                    public void run() {
                        ReporterLogger.info(logTag,
                                "clearAllCssCache",
                                cssFilePath,
                                entryPagePath);
                        if (cssFilePath == null) {
                            ReporterLogger.info(logTag,
                                    "entryRemoved cssFilePath is null");
                            return;
                        }
                        // Clears the native cache only for the single file chosen above; pages
                        // recorded in parsedCssIndex are handled by cleanAllCssCache.
                        CSSParserNative.clearCssCache(cssFilePath);
                    }
                });
    }

    @Override
    public void release() {
        // With the V2 pre-parse flag off, release does nothing, not even scheduling.
        if (!MSCRenderConfig.enableCssPreParseV2()) {
            return;
        }

        // 需要在 queueThread 上操作, 清理缓存
        ReactQueueConfiguration queueConfiguration = getQueueConfiguration(getAppEngine());
        if (queueConfiguration == null) {
            ReporterLogger.error(logTag, null, "entryRemoved queueConfiguration is null");
            return;
        }
        // The task gets this manager so that its cleanup can run on the queue thread.
        queueConfiguration.getNativeModulesQueueThread().runOnQueue(
                InitTask.create(this)
        );
    }

    /**
     * Returns null when the service engine has no JsExecutor yet; otherwise it asks
     * ViewManagerModule for the configuration that matches the executor's spec.
     */
    public static ReactQueueConfiguration getQueueConfiguration(AppEngine engine) {
        JsExecutor jsExecutor = engine.getModule(ServiceEngineModule.class).getJsExecutor();
        return jsExecutor == null ? null : engine.getModule(ViewManagerModule.class)
                .getQueueConfiguration(jsExecutor.getQueueConfigurationSpec());
    }

    /**
     * Returns true, meaning skip, for every page except the one path under the one literal app id.
     */
    public final boolean shouldSkipParse(AppEngine engine, String pagePath) {
        // 仅对指定小程序的 /pages/store/index 页面做预解析
        String mAppId = engine.getAppId();
        return !(TextUtils.equals(mAppId, "YOUR_MSC_APP_ID") &&
                TextUtils.equals(PathUtils.getPathWithoutQuery(pagePath), "/pages/store/index"));
    }

    /**
     * Does the parse synchronously on the calling thread; parseCss runs it on the native-modules
     * queue.
     */
    public final void parseCssFile(AppEngine engine, final String pagePath) {
        final String cssFilePath = CssPathUtils.getCssFilePath(engine, pagePath);
        // A null CSS path is logged as an error and neither native library is initialized.
        if (cssFilePath == null) {
            ReporterLogger.error(logTag, null, "cssFilePath is null", engine.getAppId(), pagePath);
            return;
        }
        CSSParserNative.init(
                MSCEnvHelper.getContext(),
                MSCRenderConfig.enableCssParserLog(),
                MSCRenderConfig.enableCssParserReport(),
                MSCRenderConfig.enableCssVariable(),
                MSCRenderConfig.enableCssCompatMode()
        );
        RendererNative.initIfNeed(
                MSCRenderConfig.enableRendererLog(),
                MSCRenderConfig.enableRendererReport()
        );
        PerfTracer2.tracer.begin("parse_css_file").addParam("file", cssFilePath);
        // A one-element array lets the anonymous callback write back the content length: 0 when
        // the content is empty, and -1 if read is never called.
        final int[] length = new int[]{-1};
        CSSParserNative.parseCssFile(
                cssFilePath,
                new CSSParserNative.ReadCallback() {
                    @Override
                    public String read() {
                        // The content is read only when the native parser calls back, so the file
                        // I/O happens inside the traced "parse_css_file" span.
                        final String content = CssPathUtils.readCssFileContent(engine, pagePath);
                        boolean empty = TextUtils.isEmpty(content);
                        length[0] = empty ? 0 : content.length();
                        if (empty) {
                            ReporterLogger.error(logTag, null, "cssFileContent null, pagePath: ", pagePath, ",cssFilePath: ", cssFilePath);
                        }
                        return content;
                    }
                },
                EngineStyleSupplier.create(engine, pagePath),
                DefaultValueSupplier.getInstance()
        );
        // Ends the trace span opened before the parse, so the span measures the native parse plus
        // any callback reads.
        PerfTracer2.end("parse_css_file");
        ReporterLogger.info(logTag,
                "parseCssFile end",
                engine.getAppId(),
                pagePath);
    }

    /**
     * @param pagePath 页面地址
     * @return css 处于哪个阶段
     */
    @Override
    public int getStage(String pagePath) {
        // Returns -1 both for an empty path and for a path that prepareCssFile has not recorded.
        if (TextUtils.isEmpty(pagePath)) {
            return -1;
        }
        Integer index = parsedCssIndex.get(pagePath);
        return index != null ? index : -1;

    }

    /**
     * Each recorded path is mapped back to its CSS file to remove its native cache, and the map is
     * then cleared, so a later prepareCssFile will prepare those pages again.
     */
    public static void cleanAllCssCache(CssPreParseManager manager) {
        // 需要在 queueThread 上操作, 清理缓存
        if (!manager.parsedCssIndex.isEmpty()) {
            for (String key : manager.parsedCssIndex.keySet()) {
                ReporterLogger.info(manager.logTag, "cleanAllCssCacheV2", manager.getAppEngine().getAppId(), key);
                CSSParserNative.removeCssCache(CssPathUtils.getCssFilePath(manager.getAppEngine(), key));
            }
        }
        manager.parsedCssIndex.clear();
    }

    /**
     * Same lookup as getParseCssDioFile; both delegate to CssPathUtils.getCssDioFile.
     */
    public static DioFile getPrepareCssDioFile(AppEngine engine, String pagePath) {
        return CssPathUtils.getCssDioFile(engine, pagePath);
    }

    public static String readPrepareCssContent(AppEngine engine, String pagePath) {
        return CssPathUtils.readCssFileContent(engine, pagePath);
    }

    public static DioFile getParseCssDioFile(AppEngine engine, String pagePath) {
        return CssPathUtils.getCssDioFile(engine, pagePath);
    }

    @Override
    public void preParseStyle(String pagePath) {
        // Only remembers the path; no parsing happens here, but it makes later parseCss calls
        // return early.
        launchPagePath = pagePath;
    }

    @Override
    public boolean isParsing() {
        // True from the moment parseCss claims a page, even before or without a finished parse;
        // nothing in this class resets entryPagePath.
        return !TextUtils.isEmpty(entryPagePath);
    }

    @Override
    public boolean isEnabled() {
        // Reads the flag on each call, so a change in config takes effect at the next check.
        return MSCRenderConfig.enableCssPreParseV2();
    }
}
