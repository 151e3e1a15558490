/*
 * Coordinates dynamic data prefetching for a route: reportRequest creates a PrefetchSession per
 * route id and queues startDataPrefetchInner on a single-thread executor. That worker loads the
 * config package (release), parses prefetch.json from it once (flush), matches the target path
 * against the page configs and issues one request per configured URL through DataPrefetchManager,
 * feeding results into the session. Path-check results (putValue) and page attachments
 * (updateState) run on the same executor. When they arrive before the session exists they are
 * parked in pathCheckResults and pendingPageIds and consumed when the session is built. Callers
 * later read timings and data back by route id through getEntry, getEntries and queryJsonArray,
 * and removeEntry retires a session.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.TraceUtils;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchAppInfo;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchProvider;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.EngineVersionHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.dataprefetch.msi.MSINetRequestParam;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.msi.MSIManagerModule;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageLoadManager;
import com.meituan.msc.modules.update.pkg.UpdateCallback;
import com.meituan.msc.util.perf.PerfTracer2;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

@ModuleName(name = "DataPrefetch")
public class DataPrefetchModule extends ModuleBase implements PrefetchHandlerCallback {

    /**
     * Data Parser体系
     */
    public static final String valueParserKeyFormat = "msc_value_parser_%s";
    /**
     * Config package descriptor, filled by release() from the PackageUpdateManager and read by
     * flush() to locate prefetch.json.
     */
    public PackageInfoWrapper packageInfo;

    /**
     * Created lazily by getReporter(); use that accessor rather than the field, which may still be
     * null.
     */
    public PrefetchReporter reporter;

    /**
     * Parsed prefetch.json; stays null until flush() succeeds, and startDataPrefetchInner treats
     * null as "no matching page".
     */
    public DataPrefetchConfig config = null;
    /**
     * Built lazily on the first prefetch from the runtime's MSIManagerModule and then reused for
     * every later route.
     */
    public DataPrefetchManager dataPrefetchManager;
    /**
     * Tri-state: null means parsing has not been attempted, true means it succeeded, false means
     * it failed; once non-null, flush() never parses again.
     */
    public volatile Boolean configLoaded = null;
    /**
     * Active sessions keyed by the route id as a String; entries are added in reportRequest and
     * removed by path-check failures, page conflicts and removeEntry.
     */
    public Map<String, PrefetchSession> prefetchTasks = new ConcurrentHashMap<>();
    /**
     * Last target path prefetched per route id (String key), used to skip a repeated request for
     * the same route and path.
     */
    public Map<String, String> widgetTargetPaths = new ConcurrentHashMap<>();
    /**
     * Path-check outcomes that arrived before a session existed, keyed by Integer route id and
     * removed when reportRequest builds the session.
     */
    public Map<Integer, Boolean> pathCheckResults = new ConcurrentHashMap<>();
    /**
     * Page ids that arrived before a session existed, keyed by Integer route id and handed to the
     * next session for that route.
     */
    public Map<Integer, Integer> pendingPageIds = new ConcurrentHashMap<>();

    /**
     * Single thread, so prefetch runs, path checks and page attachments execute one at a time in
     * submission order and share the maps without further locking.
     */
    public ExecutorService scheduleExecutor = Jarvis.newSingleThreadExecutor("msc-dynamic-data-prefetch-schedule");

    /**
     * Entry point for a route: applies the global switch and dedup, creates and registers the
     * session, then hands the heavy work to the executor.
     */
    @Override
    public void reportRequest(final String targetPath, final int routeId, final long timeStamp,
                              final boolean isDynamicWidget) {
        PerfTracer2.tracer.begin("dynamicPrefetch").enable().addParam("targetPath", targetPath).addParam("isWidget", isDynamicWidget);
        TraceUtils.mark("startDataPrefetch");
        if (!MSCHornDynamicPrefetchConfig.isEnabled()) {
            ReporterLogger.log("MSCDynamicDataPrefetch", " DynamicPrefetch disable targetPath: " + targetPath);
            // The trace begun above is closed on every early return so it does not stay open.
            PerfTracer2.tracer.end("dynamicPrefetch").enable();
            return;
        }
        // Dedup applies to widgets always and to ordinary pages only when the rollback flag
        // enables it; a second call with the same route id and same target path returns without a
        // new session.
        if (isDynamicWidget || MSCHornRollbackConfig.enablePrefetchDedup()) {
            String swanIdKey = String.valueOf(routeId);
            String widgetTargetPath =
                    widgetTargetPaths.containsKey(swanIdKey) ? widgetTargetPaths.get(swanIdKey) : "";
            if (widgetTargetPaths.containsKey(swanIdKey) && TextUtils.equals(widgetTargetPath, targetPath)) {
                ReporterLogger.log("MSCDynamicDataPrefetch",
                        " DynamicPrefetch finish. Widget has startDataPrefetch targetPath: " + targetPath);
                PerfTracer2.tracer.end("dynamicPrefetch").enable();
                return;
            }
            widgetTargetPaths.put(swanIdKey, targetPath);
        }
        // remove() consumes any page id or path-check result parked for this route, so each is
        // applied to exactly one session; either may be null if it has not arrived yet.
        final PrefetchSession prefetchSession =
                new PrefetchSession(getRuntime(), timeStamp, pendingPageIds.remove(routeId), pathCheckResults.remove(routeId));
        prefetchSession.getTiming().routeEndTime = System.currentTimeMillis();

        // Registered on the calling thread before the task is queued, so path-check and attach
        // tasks submitted afterwards find the session in the map.
        prefetchTasks.put(String.valueOf(routeId), prefetchSession);
        scheduleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceUtils.mark("startDataPrefetch in Thread");
                    startDataPrefetchInner(targetPath, routeId);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Despite its name, this loads the config package: it returns at once when a resource is
     * already present, otherwise it blocks the caller until the package loader calls back, for at
     * most 120 seconds.
     */
    @Override
    public synchronized void release() {
        if (this.packageInfo != null && this.packageInfo.getResource() != null) {
            return;
        }
        PackageUpdateManager updateManager = getRuntime().getPackageUpdateManager();
        if (updateManager == null) {
            return;
        }
        // The descriptor is stored before loading, so a later call with a resource now set skips
        // the load.
        this.packageInfo = updateManager.getConfigPackageInfo();
        if (this.packageInfo == null) {
            return;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        TraceUtils.beginTrace("getConfigPackage_" + getRuntime().getAppId());
        PackageLoadManager
                .getInstance()
                .loadPackage(null, this.packageInfo, false, "", "launch", getRuntime().getPackageLoadReporter(),
                        new UpdateCallback<PackageInfoWrapper>() {
                    @Override
                    public void onFailure(String msg, AppLoadException e) {
                        ReporterLogger.log("MSCDynamicDataPrefetch", "LoadPackage fail, " + msg);
                        // The latch is counted down before reporting so the waiting thread is
                        // released even if reporting throws.
                        latch.countDown();
                        getReporter().reportParseConfigSuccessRate(0, 1010, msg);
                    }

                    @Override
                    public void onSuccess(@NonNull PackageInfoWrapper result) {
                        ReporterLogger.log("MSCDynamicDataPrefetch", "LoadPackage success");
                        latch.countDown();
                        TraceUtils.endTrace("getConfigPackage_" + getRuntime().getAppId());
                    }
                });
        try {
            // The boolean result of await is ignored; after 120 seconds without a callback
            // execution simply continues, and flush() checks for a resource itself.
            latch.await(120L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            ReporterLogger.log("MSCDynamicDataPrefetch", "LoadPackage fail, timeout " + e.getMessage());
            // Only thread interruption reaches this branch; it is reported with code 1030, while
            // load failures use 1010 in onFailure.
            getReporter().reportParseConfigSuccessRate(0, 1030, e.getMessage());
        }
    }

    /**
     * 配置解析阶段
     */
    @Override
    public synchronized void flush() {
        // Parses at most once per module; a failed parse sets configLoaded to false and is not
        // retried.
        if (configLoaded != null) {
            return;
        }
        TraceUtils.beginTrace("loadDataPrefetchConfigFromDio_" + getRuntime().getAppId());
        // Leaves configLoaded null when no package resource is available, so the next prefetch
        // tries again.
        if (this.packageInfo == null || this.packageInfo.getResource() == null) {
            return;
        }
        try {
            TraceUtils.beginTrace("DataPrefetchGetFromFile");
            DDResource resource = this.packageInfo.getResource();
            DioFile dioFile = new DioFile(resource.getLocalPath(), "prefetch.json");
            String content = new String(DioFileReader.readBytes(dioFile));
            TraceUtils.endTrace("DataPrefetchGetFromFile");
            ReporterLogger.log("MSCDynamicDataPrefetch", "Config: " + content);

            TraceUtils.beginTrace("DataPrefetchStartParserJson");
            DataPrefetchConfig tempConfig = DataPrefetchManager.parseJson(content, DataPrefetchConfig.class);
            if (tempConfig != null) {
                // Converts the raw JSON primitives of each URL config into Boolean flags; null
                // page maps and null entries are skipped.
                if (tempConfig.pageConfigs != null && tempConfig.pageConfigs.size() > 0) {
                    for (final String pageKey : tempConfig.pageConfigs.keySet()) {
                        final Map<String, PrefetchURLConfig> pageConfig =
                                tempConfig.pageConfigs.get(pageKey);
                        if (pageConfig == null || pageConfig.size() <= 0) {
                            continue;
                        }
                        for (String urlKey : pageConfig.keySet()) {
                            final PrefetchURLConfig config = pageConfig.get(urlKey);
                            if (config == null) {
                                continue;
                            }
                            // A non-boolean value throws here and aborts the whole parse through
                            // the catch below, so one bad flag disables prefetching for every
                            // page.
                            config.enableShark = parseBooleanConfig(config.configEnableShark);
                            config.enableSecuritySiua = parseBooleanConfig(config.configEnableSecuritySiua);
                            config.enableSecuritySign = parseBooleanConfig(config.configEnableSecuritySign);
                        }
                    }
                }
            }
            // The config is published only after every flag converted, so no half-processed config
            // is ever visible.
            this.config = tempConfig;
            configLoaded = true;
            TraceUtils.endTrace("loadDataPrefetchConfigFromDio_" + getRuntime().getAppId());
            TraceUtils.endTrace("DataPrefetchStartParserJson");
            getReporter().reportParseConfigSuccessRate(1, 1000, null);
        } catch (Exception e) {
            ReporterLogger.error("MSCDynamicDataPrefetch", "LoadConfig fail: " + e.getMessage());
            configLoaded = false;
            getReporter().reportParseConfigSuccessRate(0, 1020, e.getMessage());
        }
    }

    /**
     * Returns null for an absent value and the primitive's boolean otherwise; a string such as
     * "true" is not a boolean primitive and raises IOException.
     */
    public final Boolean parseBooleanConfig(JsonPrimitive value) throws IOException {
        if (value == null) {
            return null;
        }
        if (!value.isBoolean()) {
            throw new IOException("is not Boolean type. Value: " + value.getAsString());
        }
        return value.getAsBoolean();
    }

    @NonNull
    public final PrefetchReporter getReporter() {
        if (reporter == null) {
            reporter = PrefetchReporter.create(getRuntime());
        }
        return reporter;
    }

    /**
     * Provider order is custom value parsers first, in the order listed in the config, then the
     * built-in handler, location and query providers; DataPrefetchManager receives this list
     * unchanged.
     */
    public final List<PrefetchProvider> buildPrefetchHandlers(String targetPath,
                                                              DataPrefetchConfig.LocationConfig locationConfig,
                                                              List<String> valueParsers) {
        List<PrefetchProvider> handlers = new ArrayList<>();
        // One PrefetchAppInfo is created on first need and shared by every custom provider of this
        // call.
        PrefetchAppInfo appInfo = null;
        if (valueParsers != null && valueParsers.size() > 0) {
            for (String name : valueParsers) {
                List<PrefetchProvider> customParsers = ServiceRegistry
                        .loadServices(PrefetchProvider.class, String.format(valueParserKeyFormat, name));
                if (customParsers != null && customParsers.size() > 0) {
                    PrefetchProvider provider = customParsers.get(0);
                    if (provider != null) {
                        if (appInfo == null) {
                            appInfo = createAppInfo(targetPath);
                        }
                        provider.setAppInfo(appInfo);
                    }
                    handlers.add(provider);
                }
            }
        }
        // Assumes the runtime's PackageUpdateManager is present here; release() handled a missing
        // one by returning early.
        AppInfoBean appInfoBean = getRuntime().getPackageUpdateManager().getAppInfo();
        BuiltinPrefetchHandler builtInParser =
                new BuiltinPrefetchHandler(appInfoBean, targetPath, getRuntime().getAppConfig());
        LocationDataProvider locationProvider =
                new LocationDataProvider(locationConfig, getRuntime());
        QueryDataProvider queryProvider = new QueryDataProvider(targetPath);
        handlers.add(builtInParser);
        handlers.add(locationProvider);
        handlers.add(queryProvider);
        return handlers;
    }

    /**
     * Looks up by String route id key and returns the session's scheduling timing, or null when no
     * session exists.
     */
    @Override
    public PrefetchTiming getEntry(int routeId) {
        final PrefetchSession prefetchSession = prefetchTasks.get(String.valueOf(routeId));
        if (prefetchSession != null) {
            return prefetchSession.getTiming();
        }
        return null;
    }

    /**
     * Per-request timings for the route's session, or null without a session.
     */
    @Override
    public Map<String, PrefetchTiming> getEntries(int routeId) {
        final PrefetchSession prefetchSession = prefetchTasks.get(String.valueOf(routeId));
        if (prefetchSession != null) {
            return prefetchSession.getEntries();
        }
        return null;
    }

    /**
     * Matches on the session's getRouteId() value rather than the map key, and retires only the
     * first match.
     */
    @Override
    public void removeEntry(int routeId) {
        if (prefetchTasks.size() > 0) {
            for (String key : prefetchTasks.keySet()) {
                PrefetchSession session = prefetchTasks.get(key);
                if (session != null && session.getRouteId() == routeId) {
                    // PAGE_DESTROY makes a still-queued startDataPrefetchInner for this session
                    // return without doing any work.
                    session.setState(PrefetchSession.State.PAGE_DESTROY);
                    prefetchTasks.remove(key);
                    break;
                }
            }
        }
    }

    /**
     * 判断是否需要执行预取
     */
    public final void onPathCheckFinish(final int routeId, final String targetPath,
                                        final String resolvedPath) {
        // Prefetching goes ahead only when the resolved path is exactly the target path; any
        // rewrite or redirect cancels it.
        final boolean shouldPrefetch = TextUtils.equals(targetPath, resolvedPath);
        PrefetchSession prefetchSession = prefetchTasks.get(String.valueOf(routeId));
        ReporterLogger.log("MSCDynamicDataPrefetch", " onPathCheckFinish routeId: " + routeId
                + " shouldPrefetch:" + shouldPrefetch + " dataPrefetchIsNull:" + (prefetchSession == null));
        if (prefetchSession != null) {
            prefetchSession.setShouldPrefetch(shouldPrefetch);
            if (!shouldPrefetch) {
                // A failed check drops the session, so startDataPrefetchInner later finds no entry
                // and does nothing.
                prefetchTasks.remove(String.valueOf(routeId));
            }
        } else {
            // No session yet: the result is parked for reportRequest to pass into the session it
            // creates.
            pathCheckResults.put(routeId, shouldPrefetch);
        }
    }

    /**
     * Unlike reportRequest, this is also gated on the runtime's dynamicPrefetchEnabled flag; the
     * check itself runs on the executor so it is ordered with queued prefetch work.
     */
    @Override
    public void putValue(int routeId, String targetPath,
                         String resolvedPath) {
        if (!MSCHornDynamicPrefetchConfig.isEnabled() || !getRuntime().dynamicPrefetchEnabled) {
            return;
        }
        scheduleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    onPathCheckFinish(routeId, targetPath, resolvedPath);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The executor is shut down only when the runtime enabled dynamic prefetch; tasks already
     * queued still run after shutdown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getRuntime().dynamicPrefetchEnabled) {
            if (scheduleExecutor != null && !scheduleExecutor.isShutdown()) {
                scheduleExecutor.shutdown();
            }
        }
    }

    /**
     * Attachment is queued on the executor so it is ordered after the reportRequest task for the
     * same route.
     */
    @Override
    public void updateState(int routeId, int pageId) {
        if (!MSCHornDynamicPrefetchConfig.isEnabled()) {
            ReporterLogger.log("MSCDynamicDataPrefetch", "attachToPage DynamicPrefetch disable");
            return;
        }
        scheduleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                attachPageToRoute(routeId, pageId);
            }
        });
    }

    /**
     * Linear scan comparing each session's getRouteId() with the given page id.
     */
    public final boolean hasPrefetchTask(int pageId) {
        for (PrefetchSession prefetchSession : prefetchTasks.values()) {
            if (prefetchSession != null && prefetchSession.getRouteId() == pageId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the page id until a session for the route has been created.
     */
    public final void attachPageToRoute(int routeId, int pageId) {
        ReporterLogger.log("MSCDynamicDataPrefetch", " attachToPage pageId: " + pageId + " routeId:" + routeId);

        // With a session present, the page is attached unless some session already reports this
        // page id, in which case this route's session is dropped instead.
        PrefetchSession prefetchSession = prefetchTasks.get(String.valueOf(routeId));
        if (prefetchSession != null) {
            if (hasPrefetchTask(pageId)) {
                prefetchTasks.remove(String.valueOf(routeId));
            } else {
                prefetchSession.attachPage(pageId);
            }
        } else {
            pendingPageIds.put(routeId, pageId);
        }
    }

    /**
     * The route id arrives as a String and is parsed with Integer.valueOf, so a non-numeric id
     * throws NumberFormatException.
     */
    @Override
    public JSONArray queryJsonArray(String routeId, String[] selectors) {
        int swanIdKey = Integer.valueOf(routeId);
        PrefetchSession session = null;
        if (prefetchTasks.size() > 0) {
            // The session is found by scanning getRouteId() values, not by the map key, matching
            // removeEntry.
            for (String key : prefetchTasks.keySet()) {
                PrefetchSession prefetchSession = prefetchTasks.get(key);
                if (prefetchSession != null && prefetchSession.getRouteId() == swanIdKey) {
                    session = prefetchSession;
                    break;
                }
            }
        }
        // Result rules: null when no session matches; all data when selectors is null; an empty
        // array for an empty selector array; otherwise one object per selector that returned data,
        // so selectors ["a","b"] where only "a" matches yield an array of length 1.
        JSONArray result = null;
        if (session != null) {
            if (selectors != null && selectors.length > 0) {
                result = new JSONArray();
                for (String selector : selectors) {
                    JSONObject object = session.queryJson(selector);
                    if (object != null) {
                        result.put(object);
                    }
                }
            } else {
                if (selectors != null) {
                    result = new JSONArray();
                } else {
                    result = session.queryAll();
                }
            }
        }
        return result;
    }

    /**
     * Runs on the executor and walks the session through its states: FETCH_CONFIG_PACKAGE,
     * LOAD_PREFETCH_CONFIG, SEND_REQUESTS, WAIT_REQUEST_RES and finally FINISH.
     */
    public final void startDataPrefetchInner(final String targetPath, final int routeId) {
        ReporterLogger.log("MSCDynamicDataPrefetch",
                "startDataPrefetchInner " + targetPath + " routeId " + routeId);
        PrefetchSession dataPrefetch = prefetchTasks.get(String.valueOf(routeId));
        // A session removed by a failed path check or page conflict, or marked destroyed, stops
        // the run here.
        if (dataPrefetch == null || dataPrefetch.getState() == PrefetchSession.State.PAGE_DESTROY) {
            return;
        }
        if (dataPrefetchManager == null) {
            MSIManagerModule msiManagerModule = getRuntime().getModule(MSIManagerModule.class);
            if (msiManagerModule != null) {
                dataPrefetchManager = new DataPrefetchManager(msiManagerModule);
            }
        }
        // Without the MSI module no requests can be sent, so the session is finished at once.
        if (dataPrefetchManager == null) {
            dataPrefetch.setState(PrefetchSession.State.FINISH);
            return;
        }

        try {
            PerfTracer2.tracer.begin("dynamicPrefetchConfigPkgFetch").enable().addParam("targetPath", targetPath);
            PrefetchTiming scheduler = dataPrefetch.getTiming();
            dataPrefetch.setState(PrefetchSession.State.FETCH_CONFIG_PACKAGE);
            scheduler.fetchConfigStartTime = System.currentTimeMillis();
            // Blocks this executor thread while the package loads, delaying every task queued
            // behind it.
            release();
            PerfTracer2.tracer.end("dynamicPrefetchConfigPkgFetch").enable();

            dataPrefetch.setState(PrefetchSession.State.LOAD_PREFETCH_CONFIG);
            scheduler.fetchConfigEndTime = System.currentTimeMillis();
            flush();

            // The config is keyed by the path that PathUtils.getPathWithoutQuery returns for the
            // target path.
            final String path = PathUtils.getPathWithoutQuery(targetPath);
            if (config == null || config.pageConfigs == null || !config.pageConfigs.containsKey(path)) {
                ReporterLogger.log("MSCDynamicDataPrefetch", " no match path " + path);
                dataPrefetch.setState(PrefetchSession.State.FINISH);
                return;
            }
            dataPrefetch.setState(PrefetchSession.State.SEND_REQUESTS);
            final Map<String, PrefetchURLConfig> pageConfig = config.pageConfigs.get(path);
            if (pageConfig == null || pageConfig.size() <= 0) {
                dataPrefetch.setState(PrefetchSession.State.FINISH);
                return;
            }
            // Location settings come from sharedConfigs when present; value parser names come from
            // the top-level config.
            final List<PrefetchProvider> parsers = buildPrefetchHandlers(
                    targetPath,
                    config.sharedConfigs != null ? config.sharedConfigs.location : null,
                    config.valueParsers);
            // Counts outstanding requests plus one held until all are issued. Whichever brings it
            // to zero marks the session finished, whether it succeeded or failed.
            AtomicInteger count = new AtomicInteger(pageConfig.size() + 1);
            for (final Map.Entry<String, PrefetchURLConfig> entry : pageConfig.entrySet()) {
                final String traceName = "request_prefetch::" + entry.getKey();
                TraceUtils.beginTrace(traceName);
                // Each URL key gets its own task and a timing object linked to the session's
                // scheduling timing, both registered before the request is sent so callbacks
                // always find them.
                final PrefetchTask task = new PrefetchTask(entry.getKey());
                final PrefetchTiming requestTiming = new PrefetchTiming(scheduler);
                requestTiming.pagePath = entry.getKey();
                dataPrefetch.addTiming(requestTiming);
                dataPrefetch.addTask(task);
                dataPrefetchManager.request(
                        entry.getKey(),
                        entry.getValue(),
                        config.sharedConfigs,
                        parsers,
                        new NetRequestListener() {

                            @Override
                            public void onSuccess(JsonObject dataJson) {
                                TraceUtils.endTrace(traceName);
                                ReporterLogger.log("MSCDynamicDataPrefetch", " success");
                                requestTiming.requestEndTime = System.currentTimeMillis();
                                dataPrefetch.handleSuccess(task, dataJson);
                                if (count.decrementAndGet() == 0) {
                                    dataPrefetch.setState(PrefetchSession.State.FINISH);
                                }

                                // The URL reported is the one set from onResponseHeader, and it is
                                // null if that callback never ran.
                                reportPrefetchSuccess(targetPath, task.configUrl, entry.getKey(), requestTiming);
                                PerfTracer2.tracer.end("dynamicPrefetch").enable();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                TraceUtils.endTrace(traceName);
                                ReporterLogger.log("MSCDynamicDataPrefetch", " fail: " + msg);
                                requestTiming.requestEndTime = System.currentTimeMillis();
                                dataPrefetch.handleFail(task, code, msg);
                                if (count.decrementAndGet() == 0) {
                                    dataPrefetch.setState(PrefetchSession.State.FINISH);
                                }
                                reportPrefetchFail(targetPath, task.configUrl, entry.getKey(), code, msg);
                                PerfTracer2.tracer.end("dynamicPrefetch").enable();
                            }

                                    // Marks when value parsing ended and the network request was
                                    // built.
                                    @Override
                                    public void onRequest(MSINetRequestParam msiNetRequestParam) {
                                        requestTiming.parseValueEndTime = System.currentTimeMillis();
                                    }

                            @Override
                            public void onResponseHeader(String openRequestId, String normalizeUrl) {
                                // Keeps the normalized URL on the task so success and failure
                                // reports name the real request URL.
                                task.setConfigUrl(normalizeUrl);
                            }

                            @Override
                            public void onFinish() {
                                // Marks when config parsing for this request ended.
                                requestTiming.parseConfigEndTime = System.currentTimeMillis();
                            }
                        }
                );
            }
            // This is set after all requests are issued; the held count is then released, so
            // FINISH is set last if every callback already ran.
            dataPrefetch.setState(PrefetchSession.State.WAIT_REQUEST_RES);
            if (count.decrementAndGet() == 0) {
                dataPrefetch.setState(PrefetchSession.State.FINISH);
            }
        } catch (Exception e) {
            // Any exception thrown while loading config or issuing requests is reported with code
            // 1020 and no URL or page path.
            ReporterLogger.log("MSCDynamicDataPrefetch", " Exception " + e.getMessage());
            reportPrefetchFail(targetPath, null, null, 1020, e.getMessage());
        }
    }

    /**
     * Values are read when a provider asks, not when this object is built; the app name is the
     * target path and the app id is null if the runtime is gone.
     */
    public final PrefetchAppInfo createAppInfo(final String targetPath) {
        return new PrefetchAppInfo() {
            @Override
            public String getAppName() {
                return targetPath;
            }

            @Override
            public String getAppId() {
                return getRuntime() != null ? getRuntime().getAppId() : null;
            }

            @Override
            public String getAppVersion() {
                return EngineVersionHelper.getAppVersion(getRuntime());
            }
        };
    }

    /**
     * Records a success-rate entry with code 1000 and a duration entry built from the request's
     * timing.
     */
    public final void reportPrefetchSuccess(String path, String url, String pagePath,
                                            PrefetchTiming requestTiming) {
        PrefetchReporter reporter = getReporter();
        if (reporter != null) {
            reporter.reportParseSuccessRate(1, path, url, pagePath, 1000, null);
            reporter.reportParseDuration(path, url, pagePath, requestTiming);
        }
    }

    /**
     * Records a failure-rate entry with the caller's code and message; url and pagePath may be
     * null when the failure happened before any request was sent.
     */
    public final void reportPrefetchFail(String path, String url, String pagePath, int code, String msg) {
        getReporter().reportParseSuccessRate(0, path, url, pagePath, code, msg);
    }

}
