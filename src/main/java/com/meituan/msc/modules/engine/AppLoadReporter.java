/*
 * Collects load metrics for one app engine and sends them as metrics events, holding the engine
 * only through a weak reference. Error reports pass through mapErrorCode, which may replace the
 * code based on the message text before tagging, while the original code is still counted per app.
 * Timings live both in plain fields, set by chainable setters and partly cleared by resetAll, and
 * in a concurrent map of named timestamps filled by recordTime and recordCurrentTime. JSON events
 * go through reportEvent or reportWithApp, which forward to the engine's page reporter when one
 * exists and otherwise fall back to the base implementation. Static helpers find the reporter for
 * an engine and do nothing for a null engine.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.common.report.MetricsEvent;
import com.meituan.msc.common.utils.KeyedMap;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ThrowableUtils;
import com.meituan.msc.common.utils.WatermarkUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.LoadJSCodeCacheCallback;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.container.LoadErrorCodeRecorder;
import com.meituan.msc.modules.page.render.AppPageReporter;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.BaseReporter;
import com.meituan.msc.modules.reporter.ReportContext;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.codecache.CodeCacheLoader;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : MSC提供的reporter代理
 */

public class AppLoadReporter extends BaseReporter {
    // 包删除情况
    public int deleteCount = 0;

    /**
     * Weak, so this reporter does not by itself keep the engine alive; once the engine is cleared,
     * accessors below return null, "unknown" or a fixed fallback string instead.
     */
    public WeakReference<AppEngine> appRef;

    /**
     * Receives code cache load status through onCodeCacheLoaded and is exposed by
     * getCodeCacheLoader.
     */
    public CodeCacheLoader codeCacheLoader = new CodeCacheLoader();

    public long loadTime = 0;
    public long packageSize = 0;
    /**
     * Starts as "unknown", but setPackageType turns a null argument into "base", and
     * resetStatistics does not touch this field.
     */
    public String packageType = "unknown";
    public long initTime = 0;
    public long readyTime = 0;
    public long loadEndTime = 0;
    public int pageCount = 0;
    public int taskCount = 0;
    public int retryCount = 0;
    /**
     * resetStatistics puts this back to "unknown".
     */
    public String scene = "unknown";
    /**
     * Cleared only by resetPendingCount or resetAll, so resetStatistics alone leaves it as it was.
     */
    public int pendingCount = 0;

    /**
     * parseTime and compileTime, like the render timings below, are not cleared by any reset
     * method.
     */
    public long parseTime = 0;
    public long compileTime = 0;

    public long firstRenderTime = 0;
    public long domReadyTime = 0;

    public long pageLoadTime = 0;

    /**
     * Named timestamps such as "T2" and "Launch"; later writes under the same name overwrite
     * earlier ones, and the getters below return 0 for a name that was never recorded.
     */
    public ConcurrentHashMap<String, Long> timestamps = new KeyedMap<>();

    /**
     * Builds a reporter for the engine and seeds the "T2" timestamp from the environment tag; if
     * that tag is missing or not a Long, nothing is stored and getT2Time returns 0.
     */
    public static AppLoadReporter create(AppEngine engine) {
        AppLoadReporter reporter = new AppLoadReporter(ReportContext.of(engine), engine);
        Object engineT2 = MSCEnvHelper.getTag("T2");
        if (engineT2 instanceof Long) {
            reporter.recordTime("T2", (long) (Long) engineT2, engine);
        }
        return reporter;
    }

    public AppLoadReporter(ReportContext rootContext, AppEngine engine) {
        super(rootContext);
        this.appRef = new WeakReference<>(engine);
    }

    /**
     * Checks the message for fixed substrings in order, case-sensitive, and the first match wins:
     * a message containing both "OOM" and "task is nonexistent" gives 112003 because "OOM" is
     * tested first. A null message or no match returns the original code unchanged.
     */
    public static int mapErrorCode(int originErrorCode, String errorMessage) {
        if (errorMessage != null) {
            int realErrorCode;
            if (errorMessage.contains("OOM")) {
                realErrorCode = 112003;
            } else if (errorMessage.contains("checkUpdate mscApps is empty")) {
                realErrorCode = 106998;
            } else if (errorMessage.contains("task is nonexistent")) {
                realErrorCode = 112004;
            } else {
                realErrorCode = originErrorCode;
            }
            return realErrorCode;
        }
        return originErrorCode;
    }

    /**
     * A null exception gives -1, the same fallback code that reportAppLoadFail tags for a null
     * exception.
     */
    public static int mapEventErrorCode(AppLoadException e) {
        if (e == null) {
            return -1;
        }
        final String errorMessage = e.getMessage();
        final int originErrorCode = e.getErrorCode();
        return mapErrorCode(originErrorCode, errorMessage);
    }

    /**
     * Passes a null launch flag, so the event carries no isLaunched tag.
     */
    @Deprecated
    public void reportError(int originErrorCode, String errorMessage) {
        reportLoadError(null, originErrorCode, errorMessage);
    }

    @Deprecated
    public void reportErrorThrowable(int originErrorCode, Throwable throwable) {
        // A null throwable becomes an empty message, which matches none of the mapping substrings,
        // so the original code is kept.
        String errorMessage = throwable == null ? "" : ThrowableUtils.getSafeToString(throwable);
        reportLoadError(null, originErrorCode, errorMessage);
    }

    public void reportErrorWithLaunch(boolean isLaunched, int originErrorCode, String errorMessage) {
        reportLoadError(isLaunched, originErrorCode, errorMessage);
    }

    public void reportThrowableWithLaunch(boolean isLaunched, int originErrorCode, Throwable throwable) {
        String errorMessage = throwable == null ? "" : ThrowableUtils.getSafeToString(throwable);
        reportLoadError(isLaunched, originErrorCode, errorMessage);

    }

    /**
     * The event gets the mapped code, but the per-app recorder gets the original one: code 500
     * with message "OOM thrown" sends errorCode 112003 yet records 500 for the app id.
     */
    public final void reportLoadError(Boolean isLaunched, int originErrorCode, String errorMessage) {
        // errorMessage 规则分类，当错误是OOM/版本更新出错时映射到 FEErrorCode 范围内
        final int errorCode = mapErrorCode(originErrorCode, errorMessage);

        MetricsEvent event = createEvent("msc.load.error.count");
        // Boxed Boolean, so null means the launch state is unknown and the tag is left off.
        if (isLaunched != null) {
            event.tag("isLaunched", isLaunched);
        }
        event.tag("errorCode", errorCode)
                .tag("errorMessage", errorMessage)
                .send();

        // 原始错误码的错误次数加 1
        AppEngine appEngine = getApp();
        // Skipped once the engine has been collected, so the error is still sent but not counted.
        if (appEngine != null) {
            LoadErrorCodeRecorder.getInstance().record(appEngine.getMscAppId(), originErrorCode);
        }
    }

    /**
     * Every call creates a fresh UUID. If no first leak id is stored in the biz tags yet, the UUID
     * is saved as firstLeakReportID with count 1. Otherwise it becomes latestLeakReportID and the
     * count is the stored value plus one, so a stored "2" becomes "3".
     */
    public void reportMemoryLeak(String msg) {
        MetricsEvent event = createEvent("msc.runtime.memory.leak.count");
        String uuid = UUID.randomUUID().toString();
        int leakCount = 1;
        event.tag("leakType", msg)
                .tag("leakReportID", uuid);

        HashMap<String, String> map = new HashMap<>();
        map.put("isMSCRuntimeLeak", "true");
        if ((String) MetricsRuntime.instance().getBizTags().get("bizTag-koom-firstLeakReportID") == null) {
            map.put("firstLeakReportID", uuid);
        } else {
            map.put("latestLeakReportID", uuid);
            // Reads the previous count back as a string from the biz tags and parses it as a
            // decimal integer.
            leakCount = 1 + Integer.parseInt((String) MetricsRuntime.instance().getBizTags().get("bizTag-koom-leakReportCount"));
        }
        map.put("leakReportCount", Integer.toString(leakCount));
        //上报koom 在bizTag字段标明是MSC泄漏
        MetricsRuntime.instance().setBizTags("koom", map);
        event.commit();
    }

    public void reportWebviewPortal(String fromUrl, String toUrl) {
        createEvent("msc.webview.component.url.portal")
                .tag("from_url", fromUrl)
                .tag("to_url", toUrl)
                .send();
    }

    /**
     * Adds main and base package state to the given JSON; does nothing when the engine has no
     * update manager. If a put throws JSONException, the error is logged and any keys after the
     * failing one are not added.
     */
    public final void appendPackageDeleteInfo(@NonNull final AppEngine appEngine, final JSONObject object) {
        final PackageUpdateManager updateManager = appEngine.getUpdateManager();
        if (updateManager == null) {
            return;
        }
        try {
            //从 PackageUpdateManager 中获取删除包的情况
            PackageInfoWrapper mainPkg = updateManager.getMainPackageInfo() != null ? updateManager.getMainPackageWrapper() : null;
            if (mainPkg != null) {
                object.put("isDeletedMainPackage", mainPkg.deleted);
                object.put("isMainPackageFromNet", mainPkg.isFromNet());
                object.put("preCheckMainPackageFileExist", mainPkg.isFileExist());
                object.put("preCheckMainPackageIsMd5Same", mainPkg.isMd5Same());
            }
            PackageInfoWrapper subPkg = updateManager.getBasePackageWrapper();
            if (subPkg != null) {
                object.put("isDeletedBasePackage", subPkg.deleted);
                object.put("isBasePackageFromNet", subPkg.isFromNet());
                object.put("preCheckBasePackageFileExist", subPkg.isFileExist());
                object.put("preCheckBasePackageIsMd5Same", subPkg.isMd5Same());
            }
            // Added only when non-empty, while isRuntimeDestroy below is added on every pass that
            // gets that far.
            String afterT3PreloadStrategy = appEngine.getAfterT3PreloadStrategy();
            if (!TextUtils.isEmpty(afterT3PreloadStrategy)) {
                object.put("afterT3PreloadStrategy", afterT3PreloadStrategy);
            }
            object.put("isRuntimeDestroy", appEngine.runtimeDestroyed);
        } catch (JSONException e) {
            ReporterLogger.logThrowable("MSCReporter", e, "appendDeletePackageTag");
        }
    }

    /**
     * Returns 0 when no "Launch" timestamp has been recorded.
     */
    public long getLaunchTime() {
        Long launchTime = timestamps.get("Launch");
        if (launchTime != null) {
            return launchTime;
        }
        return 0;
    }

    public long getT2Time() {
        Long t2 = timestamps.get("T2");
        if (t2 != null) {
            return t2;
        }
        return 0;
    }

    public boolean isRuntimeReady() {
        final AppEngine app = getApp();
        if (app == null) {
            return false;
        }
        return app.isReady();
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public String getAppKey() {
        final AppEngine app = getApp();
        if (app == null) {
            return "unknown";
        }
        return app.appKey;
    }

    /**
     * Reads the engine's appId field directly, with "unknown" when the reference or the engine is
     * gone.
     */
    public String getAppId() {
        if (appRef == null) {
            return "unknown";
        }
        final AppEngine engine = appRef.get();
        if (engine == null) {
            return "unknown";
        }
        return engine.appId;
    }

    /**
     * Uses its own fallback string rather than "unknown" when the engine is unavailable.
     */
    public String getBasePreloadError() {
        if (appRef == null) {
            return "basePreloadUnknownError";
        }
        final AppEngine engine = appRef.get();
        if (engine == null) {
            return "basePreloadUnknownError";
        }
        return engine.basePreloadError;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getAppPath() {
        if (appRef == null) {
            return "unknown";
        }
        final AppEngine engine = appRef.get();
        if (engine == null) {
            return "unknown";
        }
        return engine.appPath;
    }

    @Nullable
    public final AppEngine getApp() {
        if (appRef == null) {
            return null;
        }

        return appRef.get();
    }

    /**
     * Stamps wall-clock milliseconds, logs them for the app, then stores them, replacing any
     * earlier value under the same name.
     */
    public void recordCurrentTime(String timeName, @NonNull AppEngine app) {
        final long currentTime = System.currentTimeMillis();
        ReporterLogger.logForApp("MMPStatics", app.logTag, app.getMscAppId(), "key: " + timeName + " currTime:" + currentTime);

        timestamps.put(timeName, currentTime);
    }

    /**
     * Stores a time supplied by the caller, so the caller decides which clock and which moment the
     * value refers to.
     */
    public void recordTime(String key, long time, @NonNull final AppEngine app) {
        ReporterLogger.logForApp("MMPStatics", app.logTag, app.getMscAppId(), "key: " + key + " time:" + time);

        timestamps.put(key, time);
    }

    /**
     * Pairs memory readings stored on the engine earlier (the _b tags) with readings taken now
     * (the _e tags), together with current keep-alive and biz-preload counts and their configured
     * limits.
     */
    public void reportKeepAliveCount(AppEngine appEngine) {
        if (appEngine == null) {
            return;
        }
        long libcMemAfter = WatermarkUtils.getLibcMem();
        long javaMemAfter = WatermarkUtils.getJavaMem();
        createEvent("msc.app.enter.keepAlive.count")
                .tag("mscAppId", appEngine.getMscAppId())
                .tag("libcMem_b", appEngine.getLibcMemBefore())
                .tag("libcMem_e", libcMemAfter)
                .tag("JavaMem_b", appEngine.getJavaMemBefore())
                .tag("JavaMem_e", javaMemAfter)
                .tag("keepAliveMaxTime", MSCConfig.getKeepAliveMaxTime())
                .tag("currentBizPreloadCount", EngineManager.getBizPreloadApps().size())
                .tag("currentKeepAliveCount", EngineManager.getKeepAliveCount())
                .tag("bizPreloadMaxCount",
                        ((MSCHornPreloadConfig.Config) MSCHornPreloadConfig.get().getConfig()).preloadAppLimitCount)
                .tag("keepAliveMaxCount", EngineManager.getKeepAliveLimit())
                .commit();
    }

    /**
     * Unlike reportLoadError, the error code is sent as is, without mapping; a null exception
     * sends a null message and code -1.
     */
    public void reportAppLoadFail(AppLoadException e) {
        buildEvent("msc.app.load.fail")
                .tag("errorMessage", e != null ? ThrowableUtils.getSafeMessage(e) : null)
                .tag("errorCode", e != null ? e.getErrorCode() : -1)
                .send();
    }

    /**
     * Clears the load statistics and the pending count together.
     */
    public void resetAll() {
        resetStatistics();
        resetPendingCount();
    }

    /**
     * Leaves loadTime, packageSize, packageType, parse, compile and render timings, the timestamps
     * map and deleteCount untouched.
     */
    public void resetStatistics() {
        initTime = 0;
        readyTime = 0;
        loadEndTime = 0;
        pageCount = 0;
        taskCount = 0;
        retryCount = 0;
        scene = "unknown";
    }

    public void resetPendingCount() {
        pendingCount = 0;
    }

    public AppLoadReporter setLoadTime(long loadTime) {
        this.loadTime = loadTime;
        return this;
    }

    public AppLoadReporter setPackageSize(long packageSize) {
        this.packageSize = packageSize;
        return this;
    }

    public AppLoadReporter setPackageType(String packageType) {
        // A null type is stored as "base", not as the field's initial "unknown".
        this.packageType = packageType == null ? "base" : packageType;
        return this;
    }

    public long getInitTime() {
        return initTime;
    }

    public AppLoadReporter setInitTime(long initTime) {
        this.initTime = initTime;
        return this;
    }

    public long getReadyTime() {
        return readyTime;
    }

    public AppLoadReporter setReadyTime(long readyTime) {
        this.readyTime = readyTime;
        return this;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    public AppLoadReporter setLoadEndTime(long loadEndTime) {
        this.loadEndTime = loadEndTime;
        return this;
    }

    public int getPageCount() {
        return pageCount;
    }

    public AppLoadReporter setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public AppLoadReporter setTaskCount(int taskCount) {
        this.taskCount = taskCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public AppLoadReporter setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public String getScene() {
        return scene;
    }

    public AppLoadReporter setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public AppLoadReporter setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
        return this;
    }

    public AppLoadReporter setParseTime(long parseTime) {
        this.parseTime = parseTime;
        return this;
    }

    public long getParseTime() {
        return parseTime;
    }

    public AppLoadReporter setCompileTime(long compileTime){
        this.compileTime = compileTime;
        return this;
    }

    public long getFirstRenderTime() {
        return firstRenderTime;
    }

    public AppLoadReporter setFirstRenderTime(long firstRenderTime) {
        this.firstRenderTime = firstRenderTime;
        return this;
    }

    public AppLoadReporter setDomReadyTime(long domReadyTime) {
        this.domReadyTime = domReadyTime;
        return this;
    }

    public AppLoadReporter setPageLoadTime(long pageLoadTime) {
        this.pageLoadTime = pageLoadTime;
        return this;
    }

    public long getPageLoadTime() {
        return pageLoadTime;
    }

    public ConcurrentHashMap<String, Long> getTimestamps() {
        return timestamps;
    }

    public CodeCacheLoader getCodeCacheLoader() {
        return codeCacheLoader;
    }

    /**
     * code cache 加载统计
     * @param event         事件类型
     * @param status        从 jscore 传到 native 层的分时状态
     */
    public void onCodeCacheLoaded(String event, LoadJSCodeCacheCallback.LoadStatus status) {
        // Only the status is forwarded to the code cache loader; the event name is not passed on.
        codeCacheLoader.updateLoadStatus(status);
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    /**
     * Adds one to the delete count regardless of any file.
     */
    public void incrementDeleteCount() {
        deleteCount = deleteCount + 1;
    }

    /**
     * A null file is ignored; any other file adds one.
     */
    public void countDeletedFile(DioFile file) {
        if (file == null) return;
        deleteCount = deleteCount + 1;
    }

    /**
     * Adds the size of the collection, so three files add 3, an empty collection adds 0, and null
     * is ignored.
     */
    public void countDeletedFiles(Collection<DioFile> files) {
        if (files == null) return;
        deleteCount = deleteCount + files.size();
    }

    /**
     * Sends only when the reporter config exists and is enabled and the message is non-empty; the
     * data is marked as non-fatal and native, then routed through reportWithApp with the current
     * engine.
     */
    public void reportNativeMessage(final String msg) {
        if (getConfig() != null && getConfig().isEnabled()) {
            if(TextUtils.isEmpty(msg)) { return;}
            JSONObject data = new JSONObject();
            try {
                data.put("message", msg);
                data.put("isFatal", false);
                data.put("isNativeError", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            reportWithApp(data, "msc.render.native.uicmd.message.count", appRef.get());
        }
    }

    public void reportWebviewCreateAfterDestroy() {
        createEvent("msc.webview.create.after.destroy.count")
                .send();
    }

    public void reportMinBuildIdMismatch(AppEngine appEngine, String type){
        createEvent("msc.minBuildId.not.match.count")
                .tag("mscAppId", appEngine.getMscAppId())
                .tag("type", type)
                .commit();
    }

    /**
     * Uses whatever engine the weak reference holds now; if it has been cleared, reportWithApp
     * falls back to the base reporter with a null engine.
     */
    public void reportToApp(JSONObject data, String event) {
        reportWithApp(data, event, appRef.get());
    }

    /**
     * 将事件信息透传给 {@link AppPageReporter}
     *
     * 当未进入 MSC 页面时，执行上报事件到简单的base reporter
     */
    @Override
    public void reportEvent(JSONObject data, AppEngine appEngine) {
        // The engine is read once so every later step works on the same snapshot even if the
        // reference is cleared during the call.
        final AppEngine engine = appRef.get();
        // Tags the event as coming from the front end unless the caller already set a "from"
        // value, which is then kept.
        if (data != null && !data.has("from")) {
            try {
                data.put("from", "fe");
            } catch (JSONException e) {
                ReporterLogger.logThrowable("MSCReporter", e, "AddFromParam");
            }
        }
        // Without an engine, no package info is appended and the base reporter handles the event.
        if (engine == null) {
            super.reportEvent(data, null);
        } else {
            // Package delete and check info is appended only when there is data and a live engine,
            // before the data is forwarded.
            if (data != null) {
                appendPackageDeleteInfo(engine, data);
            }
            // A page reporter registered for the engine takes over reporting; without one, the
            // base implementation reports with the engine.
            AppPageReporter appPageReporter = BaseReporter.getReporter(engine);
            if (appPageReporter != null) {
                appPageReporter.reportEvent(data, engine);
            } else {
                super.reportEvent(data, engine);
            }
        }
    }

    @Override
    public void reportWithApp(JSONObject data, String reportEventName, AppEngine engine) {
        // Same routing as reportEvent, but adds neither the "from" tag nor package delete info.
        if (engine == null) {
            super.reportWithApp(data, reportEventName, null);
        } else {
            AppPageReporter appPageReporter = BaseReporter.getReporter(engine);
            if (appPageReporter != null) {
                appPageReporter.reportWithApp(data, reportEventName, engine);
            } else {
                super.reportWithApp(data, reportEventName, engine);
            }
        }
    }

    /**
     * Sends a timeout event only when the engine is alive and the loader reports at least one task
     * running longer than the configured timeout; otherwise it returns without sending.
     */
    public void reportLoadTimeout(String path) {
        AppEngine engine = getApp();
        if (engine == null) {
            return;
        }
        //使用msc.load.task.timeout, 加上timeout标识
        MetricsEvent event = createEvent("msc.load.task.timeout");
        AppLoader appLoader = engine.getComponent(AppLoader.class);
        List<String> timeoutTasks = appLoader.getPackagePaths(MSCConfig.getLoadTaskTimeout());
        if (timeoutTasks == null || timeoutTasks.isEmpty()) {
            return;
        }
        int code;
        // A single known task gets its own code, so ["FetchMetaInfo"] gives 106099. An unknown
        // single task, or several tasks such as ["FetchBasePackage", "FetchBuzPkgTask"], give
        // 109099.
        if (timeoutTasks.size() == 1) {
            String taskName = timeoutTasks.get(0);
            if (TextUtils.equals(taskName, "FetchBasePackage")) {
                code = 104099;
            } else if (TextUtils.equals(taskName, "FetchBuzPkgTask")) {
                code = 107099;
            } else if (TextUtils.equals(taskName, "FetchSubBuzPkgTask")) {
                code = 108099;
            } else if (TextUtils.equals(taskName, "FetchMetaInfo")) {
                code = 106099;
            } else {
                code = 109099;
            }
        } else {
            code = 109099;
        }
        event.tag("errorCode", code);
        // Page tags are added only for a non-empty path, with purePath derived from it by
        // PathUtils.
        if (!TextUtils.isEmpty(path)) {
            event.tag("pagePath", path)
                    .tag("purePath", PathUtils.getPurePath(path));
        }
        // Lists the names of all timed-out tasks, whichever code was chosen.
        event.tag("timeoutTasks", timeoutTasks)
                .send();
    }

    /**
     * These static helpers do nothing when the engine is null or has no reporter.
     */
    public static void incrementDeleteCountFor(AppEngine appEngine) {
        AppLoadReporter appLoadReporter = fromApp(appEngine);
        if (appLoadReporter != null) {
            appLoadReporter.incrementDeleteCount();
        }
    }

    public static void countDeletedFileFor(AppEngine appEngine, DioFile file) {
        AppLoadReporter appLoadReporter = fromApp(appEngine);
        if (appLoadReporter != null) {
            appLoadReporter.countDeletedFile(file);
        }
    }

    public static void countDeletedFilesFor(AppEngine appEngine, Collection<DioFile> files) {
        AppLoadReporter appLoadReporter = fromApp(appEngine);
        if (appLoadReporter != null) {
            appLoadReporter.countDeletedFiles(files);
        }
    }

    /**
     * Returns null for a null engine; otherwise it returns whatever reporter the engine holds,
     * which may itself be null.
     */
    public static AppLoadReporter fromApp(AppEngine appEngine) {
        return appEngine != null ? appEngine.getAppLoadReporter() : null;
    }
}
