/*
 * Runs data prefetching for pages: it reads prefetch configs (from files in a bundle's folder or
 * from callers), keeps one PrefetchModel per request key in PrefetchModelCache, starts the request
 * through a PrefetchProvider, and later gives cached or in-flight results to callers that ask by
 * request parameters. Creation runs createAndFetchModel, then processModel, then startRequest, and
 * NetworkCallback brings results back through onNetworkSuccess or FailureTask. Lookups run
 * fetchModelWithCallbacks or fetchWebModel, which match the query against cached models, check
 * account, status and parameters, and then deliver the result, attach a callback to a running
 * request, or drop the model. Models are written through PrefetchNetworkCache along with a JSON
 * set of their keys, which initContext loads once. A single shared instance holds appContext,
 * activityRef, speedMeter and the maps of waiting callbacks and timeouts.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dianping.prenetwork.PrefetchCacheMode;
import com.dianping.prenetwork.PrefetchStatus;
import com.meituan.android.mrn.config.AppInfo;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.monitor.MRNMetricsReporter;
import com.meituan.android.mrn.msi.MRNApiHookNode;
import com.meituan.android.mrn.msi.MSIResult;
import com.meituan.android.mrn.prefetch.elink.IELink;
import com.meituan.android.mrn.prefetch.responseProcessor.ResponseProcessorManager;
import com.meituan.android.mrn.utils.MRNFileUtils;
import com.meituan.dio.easy.DioFile;
import com.meituan.metrics.speedmeter.MetricsTracker;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public final class PrefetchManager2 {

    /**
     * Ten seconds in milliseconds. resolveCacheTime uses it for DEFAULT cache mode when the config
     * gives no positive cacheTime.
     */
    public static final long defaultCacheTimeout = 10*1000;
    /**
     * One day in milliseconds. resolveCacheTime uses it for every non-DEFAULT cache mode when the
     * config gives no positive cacheTime.
     */
    public static final long dayCacheTimeout = 24*60*60*1000;

    /**
     * Availability codes that the lookup methods write into model.availability and that
     * reportMonitor sends as a tag. unknownCode is only the starting value and stays when no model
     * is found.
     */
    public static final int availableCode = 0;
    public static final int notReadyCode = 1;
    public static final int accountMismatchCode = 2;
    public static final int invalidCode = 3;
    public static final int paramMismatchCode = 4;
    public static final int unknownCode = 5;

    public static final String elinkToLogKey = "elinkToLog";

    /**
     * Metric field names that reportMonitor fills from the model's timing getters.
     * dataPrefetchValidKey is always sent, as 1 or 0.
     */
    public static final String reduceTimeKey = "MRNPrefetchReduceTime";
    public static final String aheadTimeKey = "MRNPrefetchAheadTime";
    public static final String awaitTimeKey = "MRNPrefetchAwaitTime";
    public static final String restTimeKey = "MRNPrefetchRestTime";
    public static final String dataPrefetchValidKey = "MRNDataPrefetchValid";

    /**
     * Key read from the preload config. When its script yields a string, createAndFetchModel
     * writes that string into the request under the same key before the cache keys are built.
     */
    public static final String colorTagKey = "MRNColorTag";

    /**
     * Shared static monitor. NetworkCallback.onSuccess holds it while it runs onNetworkSuccess
     * directly, when the task-queue option is on for the bundle.
     */
    public static final Object lock = new Object();
    /**
     * Set only once, by the first initContext call. startRequest and the bundle lookup in
     * prefetchByUriInternal read it.
     */
    public static Context appContext;

    public volatile boolean enabled = true;
    public Gson gson;

    public PrefetchProvider provider;

    /**
     * Null until initContext runs. removeModel, saveToDisk, loadModelsFromDisk and
     * clearDiskCacheIfNeeded all dereference it, so initContext must come first.
     */
    public PrefetchNetworkCache storage;
    /**
     * Filled lazily by getInstance. All static entry points go through that single instance.
     */
    public static PrefetchManager2 instance;

    /**
     * Guards loadModelsFromDisk so it reads storage only once. The flag is set even when loading
     * fails.
     */
    public volatile boolean diskLoaded = false;
    /**
     * Held weakly so the manager does not keep a finished activity alive. updateActivityRef
     * replaces it, and MSI calls and provider calls read it.
     */
    public WeakReference<Activity> activityRef = null;

    /**
     * Extra cache keys for the same URL begin with the lookup key plus this separator. findModel
     * scans for that prefix when the exact key does not match.
     */
    public static final String separatorKey = "__";

    /**
     * Both maps are keyed by prefetch key (a model's fullUrl), so each key has at most one waiting
     * callback and one timeout. The main handler and the executor threads both touch them, hence
     * the concurrent maps.
     */
    public Map<String, Action1<PrefetchModel>> successCallbacks = new ConcurrentHashMap<>();
    public Map<String, Runnable> timeoutTasks = new ConcurrentHashMap<>();

    /**
     * Timeouts from fetchAsync are posted here, so they fire on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Single-thread executor. The prefetch entry points and, by default, network results run here
     * one after another, which keeps model creation and result handling in order.
     */
    public ExecutorService networkExecutor = Jarvis.newSingleThreadExecutor("network_prefetch");

    /**
     * Delays error callbacks in fetchWithTimeout by the caller's timeout.
     */
    public ScheduledExecutorService scheduler = Jarvis.newSingleThreadScheduledExecutor( "getBackgroundFetchData_callback");

    /**
     * Replaced each time createAndFetchModel creates a model. Timestamps from later steps
     * therefore go to the tracker of the most recently created model, not to a per-model tracker.
     */
    public MetricsTracker speedMeter;

    /**
     * Name of the global object that parseVar injects into the JS executor to hold evaluated
     * variables.
     */
    public static String varKey = "VAR";

    /**
     * Set by setup from debug config. processUrl rewrites a URL only when this is true and
     * urlProcessor is non-null.
     */
    public boolean urlProcessEnabled;
    public BundleNameResolver urlProcessor;

    /**
     * Loaded in the constructor from the service registry, and stays null unless exactly one
     * implementation is registered.
     */
    public IELink elink;

    /**
     * Callback shape that the provider's requestData reports into. NetworkCallback is its
     * implementation here.
     */
    public interface PrefetchCallback {
        void onSuccess(final JSONObject result);
        void onError(String code, String msg);
    }

    /**
     * Prepares the JS executor and Gson, then loads the elink implementation. With none registered
     * elink stays null. With more than one, debug builds throw and release builds leave it null.
     */
    public PrefetchManager2() {
        PrefetchJsExecutor.getInstance().initExecutor();
        gson = new Gson();

        if (elink == null) {
            List<IELink> elinkProviders = ServiceRegistry.loadServices(IELink.class, null);
            if (elinkProviders != null) {
                if (elinkProviders.size() == 1) {
                    elink = elinkProviders.get(0);
                } else if (elinkProviders.size() > 1) {
                    if (DebugConfig.isDebugMode()) {
                        throw new RuntimeException("存在多余的Elink实现接口");
                    }
                }

            }
        }
    }

    /**
     * Setting the provider before initContext means getProvider never falls back to the registry
     * lookup. The context part takes effect only on the first call, because initContext ignores
     * later contexts.
     */
    public static void initProvider(Application application, PrefetchProvider provider) {
        PrefetchManager2.getInstance().provider = provider;
        PrefetchManager2.getInstance().initContext(application);
    }

    /**
     * Static entry that hands off to prefetchByUriInternal with the gc flag false, so no fallback
     * prefetch is tried.
     */
    public static void prefetchByUri(Activity activity, Uri uri) {
        FLog.J("MRNPrefetch", "prefetchByUri");
        PrefetchManager2.getInstance().prefetchByActivityUri(activity, uri);
    }

    public static void prefetchByUrl(Activity activity, String url) {
        prefetchByUri(activity, Uri.parse(url));
    }

    /**
     * With gc true, a bundle whose config disables prefetch for the component triggers
     * invokeGcPrefetch instead (unless that fallback is rolled back in config).
     */
    public static void prefetchByUrlWithFlag(Activity activity, String url, boolean gc) {
        PrefetchManager2.getInstance().prefetchByUriWithFlag(activity, Uri.parse(url), gc);
    }

    /**
     * Reads the "component" field as a list through PrefetchSwitch.parseList and requires an exact
     * entry match. A config listing "a,b" matches component "b" only if parseList splits it that
     * way.
     */
    public static boolean containsComponent(JSONObject preloadRequest, String componentName) {
        String componentNames = preloadRequest.optString("component");
        List<String> componentNameList = PrefetchSwitch.parseList(componentNames);

        if (componentNameList.contains(componentName)) {
            return true;
        }

        return false;
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance and the
     * constructor's executor and elink setup runs once.
     */
    public static synchronized PrefetchManager2 getInstance() {
        if (null != instance) {
            return instance;
        }

        instance = new PrefetchManager2();
        return instance;
    }

    /**
     * Passes the current activity reference to the provider unless the rollback switch is on, in
     * which case the provider gets null.
     */
    public Object fetchByProvider(String provider, String methodName, JSONObject args, Uri uri) {
        if (MRNDataPrefetchConfig.instance.isRollbackMsiApiGetActivity()) {
            return getProvider().invokeMethodWithUri(null, provider, methodName, args, uri);
        } else {
            return getProvider().invokeMethodWithUri(activityRef, provider, methodName, args, uri);
        }
    }

    /**
     * Tags attached to speedMeter by reportSpeedEvent. Values come straight from the model, so
     * null fields are put as null.
     */
    public Map<String, Object> buildMonitorParams(PrefetchModel model) {
        final Map<String, Object> tags = new HashMap<>();
        tags.put("biz", model.biz);
        tags.put("bundle_name", model.bundleName);
        tags.put("component_name", model.component);
        tags.put("app_version", PrefetchSwitch.getAppVersion());
        tags.put("platform", "Android");
        tags.put("env", DebugConfig.getEnv());
        return tags;
    }

    /**
     * 异步获取预取数据
     * @param prefetchKey 预取key
     * @param timeout 超时时间，毫秒。
     * @param callback  回调函数
     */
    public void fetchAsync(final String prefetchKey, long timeout, Action1<PrefetchModel> callback) {
        // A cached model with a result is handed over at once, and any earlier waiter on the same
        // key gets it too. Otherwise an earlier waiter is first finished with null, and then this
        // callback takes its place, so each key keeps at most one waiter.
        PrefetchModel prefetchModel = PrefetchModelCache.getInstance().getModel(prefetchKey);
        if (null != prefetchModel && null != prefetchModel.getResult()) {
            // 有数据缓存，直接返回
            callback.call(prefetchModel);
            // 结束等待中的回调
            completeCallback(prefetchKey, prefetchModel);
            // The new callback is not registered on this path, because it was already served.
            return;
        }

        // 结束等待中的回调
        completeCallback(prefetchKey, null);

        // 设置回调函数
        successCallbacks.put(prefetchKey, callback);
        // 设置超时函数
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after the delay. It does nothing if onNetworkSuccess or
                // FailureTask already completed the key. Example: fetchAsync("k", 3000, cb) with
                // nothing cached; success at 1s calls completeCallback("k", model) and cancels
                // this task, otherwise cb gets null at 3s.
                completeCallback(prefetchKey, null);
            }
        };
        timeoutTasks.put(prefetchKey, task);

        // The delay is in milliseconds. A zero or negative delay runs the timeout on the next
        // main-loop pass.
        mainHandler.postDelayed(task, timeout);
    }

    /**
     * The timeout is removed and cancelled before the callback is taken. Because the callback is
     * removed from the map before it is called, it runs at most once per registration even if
     * network completion and timeout race. With no waiter this does nothing. It runs on whatever
     * thread calls it.
     */
    public void completeCallback(String prefetchKey, PrefetchModel model) {
        Runnable task = timeoutTasks.remove(prefetchKey);
        if (null != task) {
            mainHandler.removeCallbacks(task);
        }

        Action1<PrefetchModel> callback = successCallbacks.remove(prefetchKey);
        if (null != callback) {
            callback.call(model);
        }
    }

    /**
     * Resolved once: exactly one registered provider is used, zero or several are logged, and the
     * fallback is DefaultPrefetchProvider. Later calls return the stored provider.
     */
    public PrefetchProvider getProvider() {
        if (provider == null) {
            List<PrefetchProvider> providers = ServiceRegistry.loadServices(PrefetchProvider.class , null);
            if (providers != null) {
                if (providers.size() == 1) {
                    provider = providers.get(0);
                } else {
                    PrefetchLog.logInfo("Invalid IPrefetchProvider config");
                }
            }

            if (provider == null) {
                provider = new DefaultPrefetchProvider();
            }
        }

        return provider;
    }

    /**
     * 根据url寻找缓存的model
     */
    public PrefetchModel findModel(String urlKey, String requestType, JSONObject prefetchModel) {
        // Tries the exact key first. isModelMatch also resets and sets the model's isMatch flag,
        // which callers read afterwards.
        PrefetchModel model = PrefetchModelCache.getInstance().getModel(urlKey);
        if (isModelMatch(requestType, prefetchModel, model)) {
            return model;
        }

        // 有些场景下URL相同但参数不一定匹配，因此遍历以"__"为后缀的key继续匹配
        Map<String, PrefetchModel> prefetchModels = PrefetchModelCache.getInstance().getModels();
        // Checks extra keys in the map's iteration order and returns the first whose parameters
        // match.
        for (String key : prefetchModels.keySet()) {
            if (key.startsWith(urlKey + separatorKey)) {
                model = prefetchModels.get(key);
                if (isModelMatch(requestType, prefetchModel, model)) {
                    return model;
                }
            }
        }

        // Monitor
        PrefetchManagerProvider.getInstance().reportMiss();
        // With no match, the last examined model (or null) is returned. Its isMatch is false, so
        // callers classify it as a parameter mismatch, or as invalid when its status is INVALID.
        return model;
    }

    /**
     * Rewrites the URL through the resolver only when URL processing is switched on. Otherwise the
     * input comes back unchanged.
     */
    public String processUrl(String url) {
        if (urlProcessEnabled && urlProcessor != null) {
            url = urlProcessor.resolveBundleName(appContext, url);
        }

        return url;
    }

    /**
     * Synchronized lookup for web pages that returns the model only when a result is already
     * cached. An in-flight request whose callback slot is free counts as available but not valid:
     * it is reported and refreshed rather than dropped, and null is returned.
     */
    public synchronized PrefetchModel fetchWebModel(String requestType, final JSONObject prefetchModel) {
        String urlKey = buildUrlKey(prefetchModel);

        FLog.J("MRNPrefetch", "Web Model Fetch:" + urlKey);
        PrefetchLog.logWarn("Web Model Fetch:" + urlKey);

        // 清除过期model
        PrefetchModelCache.getInstance().removeExpiredModels();

        PrefetchModel model = findModel(urlKey, requestType, prefetchModel);
        // Stays unknownCode only when no model is found. Every branch below overwrites it.
        int availability = unknownCode;

        if (null != model) {
            boolean valid = false;
            // 校验accountId是否一致; 预取时和获取时，账号需保持一致，否则无法使用
            if (getAccountId().equals(model.accountId)) {
                // 账号一致
                if (model.prefetchStatus != PrefetchStatus.INVALID) {
                    // 预取model参数也匹配（筛选参数小于预取参数）
                    if (model.isMatch) {
                        // 缓存的结果或结果正在获取中都可以使用
                        if (null != model.getResult()) {
                            // Only a stored result makes the model valid here. A cached error does
                            // not, unlike in fetchModelWithCallbacks.
                            availability = availableCode;
                            valid = true;
                        } else if (model.prefetchStatus == PrefetchStatus.ING && null == model.callback) {
                            // 正在请求中且回调未被占用
                            availability = availableCode;
                        } else {
                            // The result is missing and the request either finished without one or
                            // already has a callback attached.
                            availability = notReadyCode;
                        }
                    } else {
                        availability = paramMismatchCode;
                    }
                } else {
                    // 预取model失效
                    availability = invalidCode;
                }
            } else {
                availability = accountMismatchCode;
            }

            // 参数有效性
            model.statisticsValid = valid;
            // Ready mirrors valid here, because this path never waits for a request.
            model.statisticsReady = valid;
            model.availability = availability;
            model.setReceiveTime();

            // Monitor
            PrefetchManagerProvider.getInstance().reportValidity(model.statisticsValid);

            // 可以使用
            if (valid) {
                FLog.J("MRNPrefetch", "Web Model Fetch S:" + urlKey);
                PrefetchLog.logWarn("Web Model Fetch S:" + urlKey);

                // DEFAULT mode is single-use: the model is marked INVALID after the first hit and
                // removed when it expires. Other modes stay usable.
                if (model.cacheMode == PrefetchCacheMode.DEFAULT) {
                    // 使用完之后即无效
                    model.prefetchStatus = PrefetchStatus.INVALID;

                    FLog.J("MRNPrefetch", "Model Invalid:" + urlKey);
                    PrefetchLog.logWarn("Model Invalid:" + urlKey);
                }

                // Monitor & 预取
                reportMonitor(model);
                // In UPDATE mode this starts a fresh request so the next caller gets newer data.
                refreshIfNeeded(model);

                return model;
            } else {
                FLog.J("MRNPrefetch", "Web Model Fetch E:" + urlKey + "-" + availability);
                PrefetchLog.logWarn("Web Model Fetch E:" + urlKey + "-" + availability);
                // This is the in-flight case. The model is kept so the running request can still
                // fill it.
                if (availability == availableCode) {
                    reportMonitor(model);
                    refreshIfNeeded(model);
                } else {
                    // This invalidates DEFAULT models and removes the model from memory and disk.
                    handleFailure(model);
                }
            }
        } else {
            FLog.J("MRNPrefetch", "Web Model Fetch E:" + urlKey + " - prefetchModel is null");
            PrefetchLog.logWarn("Web Model Fetch E:" + urlKey + " - prefetchModel is null");
        }

        // Null covers every case where no cached result could be returned.
        return null;
    }

    /**
     * UPDATE mode re-requests on each use except the first use after processModel's own request.
     * Example: startRequest(model, false) sets hasFirstRequest true, so the first fetch only
     * clears it and the second fetch calls startRequest(model, true). Clearing happens in every
     * mode.
     */
    public void refreshIfNeeded(PrefetchModel model) {
        // 更新模式
        if (model.cacheMode == PrefetchCacheMode.UPDATE && !model.hasFirstRequest) {
            // 直接启动预取
            startRequest(model, true);
        }
        // 第一次使用不发请求（processModel时已发请求）
        model.hasFirstRequest = false;
    }

    /**
     * Uses the "type" and "params" fields of the config. The caller's callback goes in as the
     * extra callback, so it only hears about results available right away.
     */
    public void fetchModel(final JSONObject prefetchModel, PrefetchCallback2 callback) {
        String requestType = prefetchModel.optString("type");
        JSONObject request = prefetchModel.optJSONObject("params");
        fetchModelWithCallbacks(requestType, request, null, callback);
    }

    /**
     * The caller's callback is the primary one, so it can also be attached to a request still in
     * flight.
     */
    public synchronized boolean fetchWithCallback(String requestType, final JSONObject prefetchModel, @NonNull PrefetchCallback2 callback) {
        return fetchModelWithCallbacks(requestType, prefetchModel, callback, null);
    }

    /**
     * callback is wrapped by callback2 and is called immediately for cached data or later when an
     * attached request finishes. extraCallback is called only for outcomes known now, with fixed
     * "-1" error codes. It returns true when a cached result or error was delivered or the wrapper
     * was attached.
     */
    public synchronized boolean fetchModelWithCallbacks(String requestType, final JSONObject prefetchModel, @Nullable PrefetchCallback2 callback,
                                                        @Nullable PrefetchCallback2 extraCallback) {
        // Start time of this lookup. It is stored as "interceptTime" in the model's speed events.
        final Long startPNTime = System.currentTimeMillis();
        final String urlKey = buildUrlKey(prefetchModel);

        FLog.J("MRNPrefetch", "Model Fetch:" + urlKey);
        PrefetchLog.logWarn("Model Fetch:" + urlKey);

        // 清除过期model
        PrefetchModelCache.getInstance().removeExpiredModels();

        PrefetchModel model = findModel(urlKey, requestType, prefetchModel);

        // Wrapper stored as model.callback when the request is still running. Besides forwarding,
        // it records end timing, sends speed events when speedMonitor is set, invalidates DEFAULT
        // models, reports, and starts UPDATE refreshes.
        PrefetchCallback2 callback2 = new PrefetchCallback2() {
            @Override
            public void onSuccess(@Nullable JSONObject result) {
                if (null != callback) {
                    callback.onSuccess(result);
                }

                model.speedEventMap.put("endPNTime", System.currentTimeMillis());
                if (speedMeter != null) {
                    speedMeter.addTimestamp("toEndPNTime", System.currentTimeMillis());
                }
                if (null != model) {
                    if (!TextUtils.isEmpty(model.speedMonitor)) {
                        sendSpeedEvents(model.speedEventMap, model.bundleName, model.speedMonitor, model.baseTime);
                        reportSpeedEvent(model);
                    }

                    // 使用完之后即无效
                    if (model.cacheMode == PrefetchCacheMode.DEFAULT) {
                        model.prefetchStatus = PrefetchStatus.INVALID;

                        FLog.J("MRNPrefetch", "Model Invalid:" + urlKey);
                        PrefetchLog.logWarn("Model Invalid:" + urlKey);
                    }

                    // Monitor & 预取
                    reportMonitor(model);
                    refreshIfNeeded(model);
                }

                FLog.J("MRNPrefetch", "Model Call Back:" + urlKey);
                PrefetchLog.logWarn("Model Call Back:" + urlKey);
            }

            // Errors forward to the caller and then drop the model through handleFailure, so a
            // failed prefetch is not served again.
            @Override
            public void onError(String code, String msg) {
                if (null != callback) {
                    callback.onError(code, msg);
                }
                handleFailure(model);
            }
        };

        // Stays true only if a cached outcome was found or the wrapper was attached.
        boolean isCallBackSuccess = true;

        String accountId;
        boolean isAccountMatch = false;
        boolean isParamsMatch = false;
        boolean isCacheReady = false;
        boolean isCallbackReady = false;
        boolean isModelValid = false;
        Object result = null;
        String error = null;
        int availability = unknownCode;

        if (null != model) {
            model.speedEventMap.put("interceptTime", startPNTime);
            if (speedMeter != null) {
                speedMeter.addTimestamp("toInterceptTime", startPNTime);
            }

            // 校验accountId是否一致; 预取时和获取时，账号需保持一致，否则无法使用
            accountId = getAccountId();
            isAccountMatch = accountId.equals(model.accountId);
            if (isAccountMatch) {
                isModelValid = model.prefetchStatus != PrefetchStatus.INVALID;
                if (isModelValid) {
                    // 预取model参数也匹配（筛选参数小于预取参数）
                    isParamsMatch = model.isMatch;
                    if (isParamsMatch) {
                        // 缓存的结果或结果正在获取中都可以使用
                        result = model.getResult();
                        error = model.errorCode;
                        // A cached error counts as available too. The error is replayed once to
                        // the caller and then the model is removed.
                        if ((null != result && result instanceof JSONObject)
                                || null != error) {
                            // 有数据缓存
                            // 缓存的是错误数据时，这里error不会为空
                            availability = availableCode;
                            isCacheReady = true;
                        } else if (model.prefetchStatus == PrefetchStatus.ING) {
                            // Each in-flight model takes one waiting callback. A second caller
                            // while the first is waiting gets notReadyCode and the failure path.
                            if (null == model.callback) {
                                // 正在进行的预取model，替换其callback
                                availability = availableCode;
                                // Attaching marks the callback slot as taken, which later lookups
                                // check before using this model.
                                model.callback = callback2;
                                isCallbackReady = true;
                            } else {
                                // 现在callback是被占用状态，预取任务未完成
                                availability = notReadyCode;
                            }
                        } else {
                            // 预取失败或其他原因
                            availability = notReadyCode;
                        }
                    } else {
                        // 参数未匹配，换用其他model吧
                        availability = paramMismatchCode;
                    }
                } else {
                    // 预取model失效
                    availability = invalidCode;
                }
            } else {
                // 账号不一致
                availability = accountMismatchCode;
            }

            // 参数有效性：有缓存结果或已挂上回调
            boolean valid = isCacheReady || isCallbackReady;

            // 已挂上回调时需等待请求完成，尚未就绪
            boolean ready = !isCallbackReady;

            // ready is false only when the caller must wait for the attached request. valid covers
            // both a cached outcome and a wait.
            model.statisticsValid = valid;
            model.statisticsReady = ready;
            model.availability = availability;
            model.setReceiveTime();

            // Monitor
            PrefetchManagerProvider
                    .getInstance()
                    .reportValidity(valid);
        }
        // 自定义处理无法使用的情况
        isCallBackSuccess = isCacheReady || isCallbackReady;
        // On failure the primary callback is not called. Only extraCallback hears of it, and
        // handleFailure does nothing when the model is null.
        if (!isCallBackSuccess) {
            FLog.J("MRNPrefetch", "Model Fetch E:" + urlKey + "-" + availability);
            PrefetchLog.logWarn("Model Fetch E:" + urlKey + "-" + availability);
            // 处理无法使用的model
            handleFailure(model);
            if (null != extraCallback) {
                extraCallback.onError("-1", "Model Fetch E:" + urlKey + "-" + availability);
            }
        } else {
            FLog.J("MRNPrefetch", "Model Fetch S:" + urlKey);
            PrefetchLog.logWarn("Model Fetch S:" + urlKey);
            if (isCacheReady) {
                if (null != result) {
                    // The cast holds because isCacheReady with a non-null result required a
                    // JSONObject.
                    callback2.onSuccess((JSONObject) result);

                    if (null != extraCallback) {
                        extraCallback.onSuccess((JSONObject) result);
                    }
                } else if (null != error) {
                    // Replays the stored error code with the model's extra message. The extra
                    // callback gets a generic error instead.
                    callback2.onError(error, model.extraMsg);
                    if (null != extraCallback) {
                        extraCallback.onError("-1", "isValidCache = false");
                    }
                    removeModel(model);
                }
            }
            // 正在预取的model已挂上callback2，请求完成后再回调
        }

        return isCallBackSuccess;
    }

    /**
     * Null input does nothing. Otherwise DEFAULT models are invalidated, the model is reported,
     * and it is deleted from memory, the key set and stored data.
     */
    public void handleFailure(PrefetchModel model) {
        if (null != model) {
            // 使用完之后即无效
            if (model.cacheMode == PrefetchCacheMode.DEFAULT) {
                model.prefetchStatus = PrefetchStatus.INVALID;

                FLog.J("MRNPrefetch", "Model Invalid:" + model.fullUrl);
                PrefetchLog.logWarn("Model Invalid:" + model.fullUrl);
            }

            // Monitor & 移除缓存
            reportMonitor(model);
            removeModel(model);

            FLog.J("MRNPrefetch", "Model Call Back:" + model.fullUrl);
            PrefetchLog.logWarn("Model Call Back:" + model.fullUrl);
        }
    }

    /**
     * A null activity is ignored. The app context is set only on the first call overall. The same
     * activity keeps its existing reference, and a different one clears the old reference and
     * replaces it.
     */
    public void updateActivityRef(Activity activity) {
        if (activity == null) {
            return;
        }
        // 更新appContext
        initContext(activity.getApplicationContext());

        // 更新activity ref
        if (null != activityRef) {
            if (activity != activityRef.get()) {
                activityRef.clear();
            } else {
                return;
            }
        }
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Acts only on PREPARE models, so WAIT models stay idle until pollWaitingModels moves them and
     * ING or INVALID models are left alone. Dependencies are injected first so the condition and
     * request mapping below are evaluated after the provider data is in the JS globals.
     */
    public void processModel(PrefetchModel model, PrefetchCallback2 callback) {
        // 先处理依赖数据
        if (model.prefetchStatus == PrefetchStatus.PREPARE) {
            // 处理并消耗前置依赖，补充动态参数
            consumeDependencies(model);

            // 判断是否满足预取条件
            if (checkCondition(model)) {
                FLog.J("MRNPrefetch", "Calculate Begin:" + model.fullUrl + " - " + model.requestJson);
                PrefetchLog.logWarn("Calculate Begin:" + model.fullUrl + " - " + model.requestJson);

                // MSI替换，请求参数映射
                model.requestMap = PrefetchSwitch.buildRequestMap(model.requestJson, Uri.parse(model.schemaUrl), model.hook, model.bundleName);

                // Parse end time goes both to the model's events and to the shared speedMeter.
                model.speedEventMap.put("endParseTime", System.currentTimeMillis());
                speedMeter.addTimestamp("toEndParseTime", System.currentTimeMillis());
                // 启动预取请求
                startRequest(model, false);
            } else {
                // 直接Invalid
                model.prefetchStatus = PrefetchStatus.INVALID;
                // A failed condition invalidates the model right away, so lookups treat it as
                // invalidCode.
                FLog.J("MRNPrefetch", "Model Invalid:" + model.fullUrl);
                PrefetchLog.logWarn("Model Invalid:" + model.fullUrl);
                PrefetchLog.logWarn("Calculate E:" + model.fullUrl);
                // Only a callback given at creation hears about the skipped prefetch.
                if (null != callback) {
                    callback.onError("-1", "Model Invalid:" + model.fullUrl);
                }
            }
        }
    }

    /**
     * Removes the model from memory before rewriting the key set, so the stored set no longer
     * lists it. Then its stored copy is deleted.
     */
    public void removeModel(PrefetchModel model) {
        PrefetchModelCache.getInstance().removeModel(model.fullUrl);
        saveModelUrlSet();
        storage.removeString(model.fullUrl);
    }

    /**
     * One metric report per use or failure. Tag names for bundle and component depend on the
     * dimension-rename config, and cacheMode is sent as its ordinal, or empty when unset.
     */
    public void reportMonitor(PrefetchModel model) {
        if (null != model) {
            PrefetchCacheMode mode = model.cacheMode;

            MRNMetricsReporter reporter = MRNMetricsReporter.create();
            reporter.withTag("url", model.fullUrl);
            reporter.withTag("originUrl", model.originUrl);
            reporter.withTag("biz", model.biz);
            reporter.withTag("cacheMode", null != mode ? String.valueOf(mode.ordinal()) : "");
            reporter.withTag("availability", String.valueOf(model.availability));

            if (MRNDataPrefetchConfig.instance.isMetricDimensionRenameEnabled()) {
                reporter.withTag("bundle_name", model.bundleName);
                reporter.withTag("component_name", model.component);
                reporter.withTag("bundle_version", model.bundleVersion);
            } else {
                reporter.withTag("bundleName", model.bundleName);
                reporter.withTag("component", model.component);
            }

            Map<String, Float> fields = new HashMap<>();

            // Time fields are sent only for valid hits. Ahead, await and rest times are sent only
            // for DEFAULT mode.
            if (model.statisticsValid) {
                fields.put(reduceTimeKey, (float) model.getReduceTime());
                // 与时间相关的只记录预取模式数据
                if (PrefetchCacheMode.DEFAULT == model.cacheMode) {
                    fields.put(aheadTimeKey, (float) model.getAheadTime());
                    fields.put(awaitTimeKey, (float) model.getAwaitTime());
                    fields.put(restTimeKey, (float) model.getRestTime());
                }
            }

            // 数据是否可以取用的
            fields.put(dataPrefetchValidKey, model.statisticsValid ? 1f : 0f);

            FLog.J("Prefetch2Raptor", " param " + fields.keySet().toString());
            reporter.reportMap(fields);

            // 其他Monitor
            PrefetchManagerProvider
                    .getInstance()
                    .reportModelStats(model);
        }
    }

    /**
     * Marks the model ING before the request so lookups can attach callbacks. hasFirstRequest is
     * set only on the first request, which lets refreshIfNeeded skip the first use.
     */
    public void startRequest(PrefetchModel model, boolean reload) {

        model.prefetchStatus = PrefetchStatus.ING;

        if (reload) {
            FLog.J("MRNPrefetch", "Model ReIng:" + model.fullUrl);
            PrefetchLog.logWarn("Model ReIng:" + model.fullUrl);
        } else {
            model.hasFirstRequest = true;
            FLog.J("MRNPrefetch", "Model Ing:" + model.fullUrl);
            PrefetchLog.logWarn("Model Ing:" + model.fullUrl);
        }

        // The request body is built from the mapped request map, not from the raw config.
        JSONObject jsonObject = PrefetchSwitch.toJsonObject(model.requestMap);

        FLog.J("MRNPrefetch", "Calculate S:" + model.fullUrl + " - " + jsonObject);
        PrefetchLog.logWarn("Calculate S:" + model.fullUrl + " - " + jsonObject);

        model.setRequestStartTime();
        model.speedEventMap.put("startNetworkTime", System.currentTimeMillis());
        if (speedMeter != null) {
            speedMeter.addTimestamp("toStartNetworkTime", System.currentTimeMillis());
        }
        NetworkCallback networkCallback = new NetworkCallback(this, model);
        // MRN结构化请求，补充bundleName信息
        if ("mapi".equals(model.requestType) || "request".equals(model.requestType)) {
            // For "mapi" and "request" types the bundle and component are added to the body under
            // two names each. The version is added only when it is known.
            try {
                jsonObject.put("bundleName", model.bundleName);
                jsonObject.put("rn_bundle_name", model.bundleName);
                jsonObject.put("component", model.component);
                jsonObject.put("rn_bundle_component_name", model.component);
                if (!TextUtils.isEmpty(model.bundleVersion)) {
                    jsonObject.put("rn_bundle_version", model.bundleVersion);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // NetworkCallback binds this request's result to this model, so several requests can be in
        // flight at once.
        getProvider().requestData(appContext, jsonObject, model.requestType, model.schemaUrl, networkCallback);
    }

    /**
     * Runs on networkExecutor, or under the shared lock when the task-queue option is on. Response
     * handlers run in list order, each taking the previous output. Example: handlers a then b give
     * process(process(result, a), b).
     */
    public void onNetworkSuccess(PrefetchModel model, JSONObject result) {
        model.speedEventMap.put("endNetworkTime", System.currentTimeMillis());
        if (speedMeter != null) {
            speedMeter.addTimestamp("toEndNetworkTime", System.currentTimeMillis());
        }
        model.setRequestEndTime();

        // 网络请求已经完毕，配置了 responseHandlerList，走额外的数据处理逻辑
        if (model.responseHandlerList != null && model.responseHandlerList.length() > 0) {
            for (int i = 0; i < model.responseHandlerList.length(); i++) {
                JSONObject responseHandlerConfig = model.responseHandlerList.optJSONObject(i);
                if (responseHandlerConfig != null) {
                    String handlerName = responseHandlerConfig.optString("name");
                    JSONObject handlerParams = responseHandlerConfig.optJSONObject("params");

                    result = ResponseProcessorManager.getInstance().process(result, handlerName, handlerParams, model.bundleName);
                }
            }
        }

        // The processed result goes to the model first, and then any fetchAsync waiter on the same
        // key gets the filled model.
        model.successCallback(result);
        // 尝试执行已有缓存的callback
        completeCallback(model.fullUrl, model);

        // 有预取数据提供者才会轮询等待依赖数据的model
        if (!TextUtils.isEmpty(model.provide)) {
            // Only a model that provides data can unblock WAIT models, so polling is skipped
            // otherwise.
            pollWaitingModels();
        }
    }

    /**
     * Holds explicit references to the manager and to the model the response belongs to.
     */
    private final static class NetworkCallback implements PrefetchCallback {

        private final PrefetchManager2 outer;
        private final PrefetchModel model;

        NetworkCallback(PrefetchManager2 manager2, PrefetchModel model) {
            outer = manager2;
            this.model = model;
        }

        @Override
        public void onSuccess(final JSONObject result) {
            // With the task-queue option on for the bundle, success is handled on the callback's
            // own thread under the shared lock. Otherwise it is queued behind other work on
            // networkExecutor.
            if (MRNDataPrefetchConfig.instance.isTaskQueueOptEnabled(model.bundleName)) {
                synchronized (getLock()) {
                    outer.onNetworkSuccess(model, result);
                }
            } else {
                outer.networkExecutor.submit(new SuccessTask(this, result));
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            // Errors are always queued on networkExecutor, whatever the option.
            Runnable task = new FailureTask(this, errorCode, errorMsg);
            outer.networkExecutor.submit(task);
        }

        /**
         * Returns the manager's static lock, so the direct path serializes against other holders
         * of that lock.
         */
        public static Object getLock() {
            return lock;
        }
    }

    /**
     * Records the end time, marks the model failed with the code and message, and finishes any
     * fetchAsync waiter with null.
     */
    private final static class FailureTask implements Runnable {

        private final NetworkCallback cb;
        private final String errorCode, errorMsg;

        FailureTask(NetworkCallback cb, String code, String msg) {
            this.cb = cb;
            this.errorCode = code;
            this.errorMsg = msg;
        }

        @Override
        public void run() {
            cb.model.setRequestEndTime();
            cb.model.failCallback(errorCode, errorMsg);
            // complete the pending callback without a model.
            cb.outer.completeCallback(cb.model.fullUrl, null);
        }
    }

    /**
     * Queued form of onNetworkSuccess for the default path.
     */
    private final static class SuccessTask implements Runnable {

        private final NetworkCallback cb;
        private final JSONObject response;

        SuccessTask(NetworkCallback cb, JSONObject response) {
            this.cb = cb;
            this.response = response;
        }

        @Override
        public void run() {
            cb.outer.onNetworkSuccess(cb.model, response);
        }
    }

    /**
     * For each model the cache returns for the consume list, the "data" object of its result is
     * injected as a JS global named by that model's provide value. Models with no result or no
     * "data" object are skipped.
     */
    public void consumeDependencies(PrefetchModel model) {
        // 处理依赖逻辑,从其他预取结果获取动态参数
        List<String> consumeList = model.consumeList;
        for (PrefetchModel consumeModel : PrefetchModelCache.getInstance().filterByProvide(consumeList)) {
            JSONObject resultObj = consumeModel.result;
            if (resultObj != null) {
                JSONObject consumeData = resultObj.optJSONObject("data");
                if (consumeData != null) {
                    getPrefetchHelper().injectGlobalObject(consumeModel.provide, consumeModel.result.optJSONObject("data"));
                }
            }
        }
    }

    /**
     * Does nothing when no elink implementation was loaded.
     */
    public void notifyElink(JSONObject request, MRNBundle bundle) {
        if (elink != null) {
            elink.a(request, bundle);
        }
    }

    /**
     * Calls a static prefetchByUri(Activity, Uri, boolean) of another class found by name, with
     * the flag false. It returns true when the call returned, and false (logged at verbose level)
     * when the class or method is missing or the call threw.
     */
    public boolean invokeGcPrefetch(Activity activity, Uri uri) {
        try {

            String clsName = "com.dianping.prenetwork.PrefetchManager";
            Class cls = Class.forName(clsName);
            Method method = cls.getMethod("prefetchByUri", Activity.class, Uri.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, activity, uri, false);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            FLog.v("MRNPrefetch", "invokeGCPrefetchByUri", e);
        }
        return false;
    }

    /**
     * An empty condition always allows the prefetch. Otherwise the condition is evaluated against
     * the model's schema URL, hook and bundle.
     */
    public boolean checkCondition(PrefetchModel model) {
        if(!TextUtils.isEmpty(model.condition)) {
            Uri uri = Uri.parse(model.schemaUrl);
            return PrefetchSwitch.checkCondition(model.condition, uri, model.hook, model.bundleName);
        }

        return true;
    }

    /**
     * The model must be live and have a request map. The caller's request goes through the model's
     * hook, the model's filterMap is applied to both sides, and the maps must be equal. Any
     * exception during this counts as no match.
     */
    public boolean isModelMatch(String requestType, JSONObject prefetchModel, PrefetchModel model) {
        if (null != model) {
            model.isMatch = false;

            if(model.prefetchStatus != PrefetchStatus.INVALID && null !=  model.requestMap) {
                // 构建筛选参数-复用处理前请求+hook替换
                try {
                    // 构建筛选参数
                    Map<String, Object> queryRequestMap = (HashMap<String, Object>)PrefetchSwitch.evaluateHook(prefetchModel, null, model.hook, model.bundleName);

                    // 应用过滤条件
                    PrefetchSwitch.applyFilter(queryRequestMap, model.filterMap);


                    // 构建预取参数
                    Map<String,Object> prefetchRequestMap = PrefetchSwitch.copyMap(model.requestMap);

                    // headers参数的key统一转小写
                    Object headers = prefetchRequestMap.get("headers");
                    if (null != headers) {
                        // Header names on the prefetched side are compared after lowercasing every
                        // key, recursively through nested maps.
                        prefetchRequestMap.put("headers", lowerCaseKeys(headers));
                    }

                    // 应用过滤条件
                    PrefetchSwitch.applyFilter(prefetchRequestMap, model.filterMap);

                    // 对比
                    boolean equalResult = queryRequestMap.equals(prefetchRequestMap);

                    if (!equalResult) {

                        FLog.J("MRNPrefetch", "Compare Fail:" + model.fullUrl + "," + prefetchRequestMap + "," + queryRequestMap);
                        PrefetchLog.logWarn("Compare Fail:" + model.fullUrl + "," + prefetchRequestMap + "," + queryRequestMap);

                        // Detailed mismatch reports are sent only when the debug-iterative config
                        // is on.
                        if (MRNDataPrefetchConfig.instance.isPrefetchDebugIterativeEnabled()) {
                            PrefetchManagerProvider.getInstance().reportCompareFail(model, prefetchRequestMap, queryRequestMap);
                        }
                        return false;
                    }

                    // A hit is reported for every successful match, including the extra-key scan
                    // in findModel.
                    PrefetchManagerProvider.getInstance().reportHit(model.schemaUrl);
                    model.isMatch = true;

                    return true;

                } catch (Exception e) {
                    PrefetchLog.logThrowable(e);
                }
            }
        }

        return false;
    }

    /**
     * Lowercases keys recursively through nested maps. Non-map values, including lists, come back
     * as is. Example: {"Content-Type": "x"} becomes {"content-type": "x"}. If two keys differ only
     * in case, the one iterated last wins.
     */
    public Object lowerCaseKeys(Object obj) {
        if (obj instanceof Map) {
            Map<String, Object> map = (Map<String, Object>)obj;
            Map<String, Object> reqMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                reqMap.put(entry.getKey().toLowerCase(), lowerCaseKeys(entry.getValue()));
            }

            return reqMap;
        } else {
            return obj;
        }
    }

    /**
     * An empty VAR is injected first, so scripts always find the global. Entries are evaluated in
     * array and key order, and VAR is re-injected after each value so later scripts see earlier
     * ones. It returns null when "var" is absent or empty, and a JSON error skips the rest of that
     * entry.
     */
    public JSONObject parseVar(JSONObject prefetchModel, JSONObject hook, String urlKey, String bundleName) {
        JSONArray VARArray = prefetchModel.optJSONArray("var");
        JSONObject VAR = new JSONObject();
        getPrefetchHelper().injectGlobalObject(varKey, VAR);
        if(null != VARArray && VARArray.length() >= 1) {
            Uri uri = Uri.parse(urlKey);
            for (int i = 0; i < VARArray.length(); i++) {
                try {
                    JSONObject jsonObject = VARArray.getJSONObject(i);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String scripts = jsonObject.getString(key);
                        PrefetchSwitch.JsValue jsvalue = PrefetchSwitch.parseVariable(scripts, uri, hook, bundleName);
                        if (null != jsvalue) {
                            PrefetchSwitch.putValue(VAR, key, jsvalue);
                            getPrefetchHelper().injectGlobalObject(varKey, VAR);
                        }
                    }
                } catch (JSONException e) {
                    FLog.u("MRNPrefetch", "parseVar, error:" + e);
                }
            }

            return VAR;
        }

        return null;
    }

    /**
     * The caller's callback goes in as the extra callback. Successes reach it at once and errors
     * after timeout milliseconds on the scheduler. When the model is still in flight, only the
     * internal wrapper with a null primary callback is attached, so this callback is not called
     * for that case.
     */
    public void fetchWithTimeout(final JSONObject prefetchModel, final long timeout, PrefetchCallback2 callback) {
        fetchModelWithCallbacks(prefetchModel.optString("type"), prefetchModel.optJSONObject("params"),null, new PrefetchCallback2() {
            @Override
            public void onSuccess(@Nullable JSONObject result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(final String code, final String msg) {
                // An error is passed on only after the timeout delay, to the caller's own
                // callback.
                if (null != callback) {
                    // The timeout delays the error and does not bound the wait for a success.
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(code, msg);
                        }
                    }, timeout, TimeUnit.MILLISECONDS);
                }
            }

        });
    }

    /**
     * Gated by the provider's URI support. The work runs on networkExecutor with the gc flag
     * false.
     */
    public void prefetchByBundle(final Activity activity, final MRNBundle bundle, final Uri uri, final String componentName) {
        if (canPrefetch(uri)) {
            FLog.J("MRNPrefetch", "prefetchBybundle");

            networkExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    FLog.J("MRNPrefetch", "PrefetchManager.prefetch.prefetchByBundleInfo");

                    prefetchByBundleInfo(activity, bundle, uri, componentName, false);
                }
            });
        }
    }

    /**
     * The component check runs on the executor. No bundle object is passed, so the model gets no
     * bundleVersion.
     */
    public void prefetchByComponent(final JSONObject preloadRequest, final String schemaUrl, final String biz,
                                    final String bundle, final String componentName) {
        if (canPrefetch(Uri.parse(schemaUrl))) {
            networkExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    if (!containsComponent(preloadRequest, componentName)) {
                        return;
                    }

                    long startPNTime = System.currentTimeMillis();

                    JSONObject prefetchRequest = preloadRequest.optJSONObject("params");

                    createAndFetchModel(preloadRequest, prefetchRequest, schemaUrl, biz, bundle,
                            componentName, startPNTime, null, null);
                }
            });
        }
    }

    /**
     * Unlike the other entry points there is no canPrefetch check. The activity reference is
     * refreshed on the executor before the model is built, and the callback goes through to
     * creation.
     */
    public void prefetchByBridge(final Activity activity, final JSONObject preloadRequest, final String schemaUrl, final String biz,
                                 final String bundle, final String componentName, final PrefetchCallback2 callback) {
        FLog.J("MRNPrefetch", "prefetchByBridge");


        networkExecutor.submit(new Runnable() {
            @Override
            public void run() {
                FLog.J("MRNPrefetch", "PrefetchManager.prefetch.prefetchByBridge");

                long startPNTime = System.currentTimeMillis();

                JSONObject prefetchRequest = preloadRequest.optJSONObject("params");
                // 更新上下文
                updateActivityRef(activity);
                // 预取
                createAndFetchModel(preloadRequest, prefetchRequest, schemaUrl, biz, bundle,
                        componentName, startPNTime, null, callback);
            }
        });
    }

    /**
     * Builds the cache key from the config, reuses a matching unexpired model or creates a new
     * one, fills it, and starts it through processModel. The whole body holds the instance
     * monitor, so it cannot run alongside the synchronized lookups.
     */
    public void createAndFetchModel(JSONObject preloadRequest, JSONObject prefetchRequest, String schemaUrl,
                                     String biz, String bundle, String componentName, Long startPNTime,
                                     MRNBundle mrnBundle, PrefetchCallback2 callback) {
        synchronized (this) {
            long startParseTime = System.currentTimeMillis();

            Uri uri = Uri.parse(schemaUrl);

            // The hook config is evaluated against the URL, and a map result replaces it. On
            // failure the unevaluated hook is kept.
            JSONObject hook = preloadRequest.optJSONObject("hook");
            if (null != hook) {
                try {
                    Object evaluateResult = PrefetchSwitch.evaluateHook(hook, uri, null, bundle);
                    if (null != evaluateResult) {
                        hook = new JSONObject((Map)evaluateResult);
                    }
                } catch (Exception e) {
                    PrefetchLog.logThrowable(e);
                }
            }

            // 根据条件进行染色
            try {
                // Errors in evaluating the color tag are logged and ignored, and the request goes
                // on without it.
                String colorTagCondition = preloadRequest.optString(colorTagKey);
                if (!TextUtils.isEmpty(colorTagCondition)) {
                    PrefetchSwitch.JsValue result = PrefetchSwitch.evaluateValue(colorTagCondition, uri, bundle);
                    if (null != result && result.type == PrefetchSwitch.JsValue.ValueType.TYPE_STRING) {
                        prefetchRequest.put(colorTagKey, (String) result.value);
                    }
                }
            } catch (Throwable e) {
                FLog.u("MRNPrefetch", e.getMessage());
            }

            // A failed conversion leaves extraKey as the raw expression string, which then takes
            // part in both keys.
            String extraKey = preloadRequest.optString("extraKey");
            if (!TextUtils.isEmpty(extraKey)) {
                PrefetchSwitch.JsValue extraKeyResult = PrefetchSwitch.evaluateValue(extraKey, uri, bundle);
                try {
                    extraKey = PrefetchSwitch.toStringValue(extraKeyResult);
                } catch (Exception e) {
                    FLog.u("MRNPrefetch", "extraKey to string fail: " + e.getMessage());
                }
            }
            // originFullUrl is the key before URL and hook parameters are applied, and fullUrl is
            // the key after. An empty fullUrl abandons the prefetch with nothing cached.
            String originFullUrl = PrefetchSwitch.buildKey(prefetchRequest, extraKey);

            PrefetchSwitch.applyParams(prefetchRequest, uri, hook, bundle);
            final String fullUrl = PrefetchSwitch.buildKey(prefetchRequest, extraKey);
            if (TextUtils.isEmpty(fullUrl)) {
                return;
            }

            // cacheTime is in seconds. A numeric primeCacheTimeStr result overrides it and is
            // truncated: 30.7 becomes 30, which resolveCacheTime turns into 30000 ms.
            String primeCacheTimeStr =  preloadRequest.optString("primeCacheTimeStr");
            long cacheTime = preloadRequest.optLong("cacheTime");
            if(!TextUtils.isEmpty(primeCacheTimeStr)) {
                PrefetchSwitch.JsValue result = PrefetchSwitch.evaluateValue(primeCacheTimeStr, uri, bundle);
                if(null != result
                        && result.type == PrefetchSwitch.JsValue.ValueType.TYPE_NUMBER) {
                    cacheTime = ((Double)result.value).longValue();
                }
            }

            PrefetchModel model = null;
            boolean needFetch;
            PrefetchCacheMode cacheMode;

            long cacheTimeoutMillis;

            synchronized (this) {
                // 按需清除磁盘缓存，并清除过期model
                clearDiskCacheIfNeeded(fullUrl, preloadRequest.optInt("cacheIgnoreAppUpgrade"));
                PrefetchModelCache.getInstance().removeExpiredModels();

                PrefetchModel oldModel = PrefetchModelCache.getInstance().getModel(fullUrl);
                // cacheMode is an ordinal index into the enum. A missing field means 0, and a
                // value outside the enum throws ArrayIndexOutOfBoundsException.
                cacheMode = PrefetchCacheMode.values()[preloadRequest.optInt("cacheMode")];
                cacheTimeoutMillis = resolveCacheTime(cacheTime, cacheMode);

                // Reuse needs the same cache mode, and then the same primeCacheTimeStr text when
                // the old model had one, or otherwise the same resolved timeout in milliseconds.
                boolean cacheParamsMatch = false;
                if (null != oldModel && cacheMode == oldModel.cacheMode) {
                    if (!TextUtils.isEmpty(oldModel.primeCacheTimeStr)) {
                        cacheParamsMatch = oldModel.primeCacheTimeStr.equals(primeCacheTimeStr);
                    } else {
                        cacheParamsMatch = cacheTimeoutMillis == oldModel.cacheTime;
                    }
                }

                // A new model is made when none exists, it expired, cache settings changed, the
                // account changed, or it was invalidated. Otherwise the old model is kept and
                // nothing is requested.
                if ((null == oldModel || !oldModel.isDataNoExpired())
                        || !cacheParamsMatch
                        || !oldModel.accountId.equals(getAccountId())
                        || oldModel.prefetchStatus == PrefetchStatus.INVALID) {

                    model = new PrefetchModel();
                    // The new model is cached before it is filled, so it is findable under fullUrl
                    // at once.
                    PrefetchModelCache.getInstance().putModel(fullUrl, model);

                    FLog.J("MRNPrefetch", "Model Add:" + fullUrl);
                    PrefetchLog.logWarn("Model Add:" + fullUrl);
                    needFetch = true;
                } else {
                    needFetch = false;

                    FLog.J("MRNPrefetch", "Model Existed!" + fullUrl);

                    if (null != callback) {
                        // Reuse answers the callback with the old result right away, which may be
                        // null if that request has not finished.
                        callback.onSuccess(oldModel.result);
                    }
                }
            }

            if (needFetch) {
                try {
                    // The schema URL is added only for notifyElink and removed right after, so it
                    // stays out of requestJson and filterMap.
                    prefetchRequest.put("prefetchSchemaUrl", schemaUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyElink(prefetchRequest, mrnBundle);
                prefetchRequest.remove("prefetchSchemaUrl");

                // hook -> hookMap
                if (null != hook) {
                    try {
                        // Only hooks keyed "MSI." are kept for the MSI call. An empty name
                        // defaults to the key without that prefix, for example "MSI.getLocation"
                        // gives "getLocation".
                        Map<String, MRNApiHookNode> hookMap = gson.fromJson(hook.toString(), new TypeToken<Map<String, MRNApiHookNode>>(){}.getType());

                        Iterator<Map.Entry<String, MRNApiHookNode>> iterator = hookMap.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<String, MRNApiHookNode> entry = iterator.next();
                            String hookKey = entry.getKey();
                            if (hookKey.startsWith("MSI.")) {
                                MRNApiHookNode mrnApiHookNode = entry.getValue();
                                if (TextUtils.isEmpty(mrnApiHookNode.name)) {
                                    mrnApiHookNode.name = hookKey.replace("MSI.", "");
                                }
                            } else {
                                iterator.remove();
                            }
                        }

                        // msi 替换
                        WeakReference<Activity> currentActivity;
                        // The activity is withheld from MSI calls when the rollback switch is on.
                        if (MRNDataPrefetchConfig.instance.isRollbackMsiApiGetActivity()) {
                            currentActivity = null;
                        } else {
                            currentActivity = activityRef;
                        }
                        Map<String, MSIResult> msiResultMap = getProvider().getDynamicParams(currentActivity, uri, hookMap);
                        if (null != msiResultMap && msiResultMap.size() > 0) {
                            Set<Map.Entry<String, MSIResult>> mrnHookSet = msiResultMap.entrySet();
                            for (Map.Entry<String, MSIResult> hookEntry : mrnHookSet) {
                                // Each MSI result is stored under its hook key for the later
                                // request mapping.
                                PrefetchSwitch.setMsiValue(hookEntry.getKey(), hookEntry.getValue().getResult());
                            }
                        }
                    } catch (Exception e) {
                        // MSI failures are logged and the prefetch continues without those values.
                        FLog.o0("MRNPrefetch", "MSI batch exec error: " + e);
                        PrefetchLog.logThrowable(e);
                    }
                }

                // 解析VAR
                JSONObject VARObj = parseVar(preloadRequest, hook, schemaUrl, bundle);

                // When present, metrics_start_time must be a decimal millisecond value. It becomes
                // the base time in place of startPNTime.
                String startTimeStr = uri.getQueryParameter("metrics_start_time");

                model.primeCacheTimeStr = primeCacheTimeStr;

                model.speedEventMap.put("startPNTime", startPNTime);
                model.speedEventMap.put("startParseTime", startParseTime);
                model.speedMonitor = preloadRequest.optString("speedMonitor");
                long baseTime = TextUtils.isEmpty(startTimeStr)? startPNTime: Long.parseLong(startTimeStr);
                model.baseTime = baseTime;
                // A new tracker replaces the shared field, so later steps for this model record
                // into it.
                speedMeter = MetricsTracker.create("MRNDataPrefetchSpeed", baseTime);
                speedMeter.addTimestamp("toStartPNTime", startPNTime);
                speedMeter.addTimestamp("toStartParseTime", startParseTime);

                model.hook = hook;
                model.VAR = VARObj;
                // INIT is a brief state, replaced below by PREPARE or WAIT before processModel
                // runs.
                model.prefetchStatus = PrefetchStatus.INIT;
                model.cacheMode = cacheMode;
                model.setPrefetchTimeStamp();

                model.biz = biz;
                model.bundleName = bundle;
                model.component = componentName;
                model.requestType = preloadRequest.optString("type");
                model.responseHandlerList = preloadRequest.optJSONArray("responseHandlerList");

                // Stored in milliseconds, which is the unit the reuse check at creation compares
                // against.
                model.cacheTime = cacheTimeoutMillis;
                model.fullUrl = fullUrl;
                model.originUrl = originFullUrl;
                // The account is captured now. Lookups compare it with the current account and
                // reject a model on change.
                model.accountId = getAccountId();
                model.requestJson = prefetchRequest;
                model.schemaUrl = schemaUrl;

                model.condition = preloadRequest.optString("condition");
                model.provide = preloadRequest.optString("provide");
                model.consumeList = PrefetchSwitch.parseList(preloadRequest.optString("consume"));

                // 过滤参数映射
                model.filterMap = PrefetchSwitch.toFilterMap(prefetchRequest);
                // callback
                model.callback = callback;

                // With no pending dependencies the model is PREPARE and processModel starts it
                // now. Otherwise it waits as WAIT until a provider's success triggers
                // pollWaitingModels.
                if (model.isNoPreDependent()) {
                    model.prefetchStatus = PrefetchStatus.PREPARE;

                    FLog.J("MRNPrefetch", "Model Prepare:" + fullUrl);
                    PrefetchLog.logWarn("Model Prepare:" + fullUrl);
                } else {
                    model.prefetchStatus = PrefetchStatus.WAIT;
                    FLog.J("MRNPrefetch", "Model Wait:" + fullUrl);
                    PrefetchLog.logWarn("Model Wait:" + fullUrl);
                }

                // Only bundle-file prefetches pass a bundle, so only they record a version, which
                // startRequest then adds to structured requests.
                if(mrnBundle != null) {
                    model.bundleVersion = mrnBundle.version;
                }

                // 处理PrefetchModel
                processModel(model, callback);
            }
        }
    }

    /**
     * A non-positive cacheTime picks a default by mode, and a positive one is seconds converted to
     * milliseconds. Examples: 0 with DEFAULT gives 10000, 0 with UPDATE gives 86400000, 5 gives
     * 5000.
     */
    public long resolveCacheTime(long cacheTime, PrefetchCacheMode cacheMode) {
        if (cacheTime <= 0) {
            if (cacheMode == PrefetchCacheMode.DEFAULT) {
                cacheTime = defaultCacheTimeout;
            } else {
                cacheTime = dayCacheTimeout;
            }
        } else {
            cacheTime = cacheTime * 1000;
        }

        return cacheTime;
    }

    /**
     * 根据uri解析出bundle与组件后进行预取
     */
    public void prefetchByUriInternal(final Activity activity, final Uri uri, final boolean gc) {
        // The provider resolves bundle key and component from the URI. Both must be non-empty, and
        // a bundle not found locally comes through as null, which prefetchByBundleInfo skips.
        if (canPrefetch(uri)) {
            networkExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    String bundleName = getProvider().getBundleKey(uri);
                    String componentName = getProvider().getComponentName(uri);

                    if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(componentName)) {
                        MRNBundleManager bundleManager = MRNBundleManager.createInstance(appContext);

                        MRNBundle bundle = bundleManager.getBundle(bundleName);

                        prefetchByBundleInfo(activity, bundle, uri, componentName, gc);
                    }
                }
            });
        }
    }

    public void prefetchByUriWithFlag(final Activity activity, final Uri uri, final boolean gc) {
        prefetchByUriInternal(activity, uri, gc);
    }

    public void prefetchByActivityUri(final Activity activity, final Uri uri) {
        prefetchByUriInternal(activity, uri, false);
    }

    /**
     * Reads every file named mrn_prefetch_*.json in the bundle folder and creates a model for each
     * one that lists the component. When config disables prefetch for the bundle, only the gc
     * fallback may run. A file with bad JSON is logged and skipped without stopping the rest.
     */
    public void prefetchByBundleInfo(Activity activity, MRNBundle bundle, Uri uri, String componentName, boolean gc) {
        updateActivityRef(activity);

        if (bundle != null && componentName != null) {
            if (!MRNDataPrefetchConfig.instance.shouldPrefetchBundleData(bundle, componentName)) {
                if (gc && !MRNDataPrefetchConfig.instance.isRollbackMRNBridgeCallGC()) {
                    boolean success = invokeGcPrefetch(activity, uri);
                    FLog.J("MRNPrefetch", "MRNBridgeCallGC uri:" + (uri == null? "": uri.toString()) + " componentName:" + componentName + " 调用结果: " + success);
                }
                return;
            }

            DioFile mf = new DioFile(bundle.getBundlePath());

            DioFile[] files = mf.listFiles();

            List<DioFile> fileList = new ArrayList<>();

            for (DioFile file: files) {
                if (file.isFile() && file.getName().startsWith("mrn_prefetch_") && file.getName().endsWith(".json")) {
                    if (file.getName().contains("skeleton")) {
                        // Skeleton files go to the front so they are prefetched first. Among
                        // several, the one listed last ends up first.
                        fileList.add(0, file);
                    } else {
                        fileList.add(file);
                    }
                }
            }

            for (DioFile file: fileList) {
                try {
                    JSONObject preloadRequest = new JSONObject(MRNFileUtils.readString(file));
                    if (containsComponent(preloadRequest, componentName)) {
                        long startPNTime = System.currentTimeMillis();

                        // The schema URL for these models is the page URI itself.
                        String schemaUrl = uri.toString();
                        JSONObject prefetchRequest = preloadRequest.optJSONObject("params");

                        createAndFetchModel(preloadRequest, prefetchRequest, schemaUrl, bundle.biz, bundle.name,
                                componentName, startPNTime, bundle, null);
                    }
                } catch (JSONException e) {
                    PrefetchLog.logThrowable(e);
                }
            }
        }
    }

    public PrefetchJsExecutor getPrefetchHelper() {
        return PrefetchJsExecutor.getInstance();
    }

    /**
     * Called once from initContext, after disk models are loaded.
     */
    public void setup(Context context) {
        urlProcessEnabled = DebugConfig.isUrlProcessEnabled(context);

        onInitComplete();

        PrefetchManagerProvider.getInstance().init(context);
    }

    /**
     * Only the first context counts. The order matters: storage must exist before loading from
     * disk, and expired models are purged before setup.
     */
    public void initContext(Context context) {
        if (null == appContext) {
            appContext = context;
            storage = new PrefetchNetworkCache(context);

            loadModelsFromDisk();

            // 清除过期model
            PrefetchModelCache.getInstance().removeExpiredModels();

            setup(context);
        }
    }

    /**
     * The provider decides which URIs may be prefetched. prefetchByBundle, prefetchByComponent and
     * prefetchByUriInternal all gate on it.
     */
    public boolean canPrefetch(Uri uri) {
        return getProvider().isSupported(uri);
    }

    /**
     * The stored key set is parsed as a JSON set, and each key's model is loaded. Unexpired models
     * go straight into the memory map, and expired ones have their stored copy deleted, but the
     * key set itself is not rewritten here. Any exception stops the loop, and the flag is still
     * set.
     */
    public void loadModelsFromDisk() {
        if (!diskLoaded) {
            Map<String, PrefetchModel> memory_caches = PrefetchModelCache.getInstance().getModels();
            String model_caches_str = storage.getString("mrn_prefetch_model_url_set");

            FLog.J("MRNPrefetch", "Disk Load:" + model_caches_str);
            PrefetchLog.logWarn("Disk Load:" + model_caches_str);

            try {
                if (!TextUtils.isEmpty(model_caches_str)) {
                    Set<String> model_caches = gson.fromJson(model_caches_str, Set.class);
                    for (String cache_url: model_caches) {
                        final PrefetchModel cache_model = loadModelFromDisk(cache_url);
                        if (null != cache_model) {
                            if (cache_model.isDataNoExpired()) {
                                memory_caches.put(cache_url, cache_model);
                            } else {
                                storage.removeString(cache_url);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                PrefetchLog.logThrowable(e);
            }

            diskLoaded = true;
        }
    }

    /**
     * Cached after the first non-null answer. A null from the provider means it is asked again
     * next time.
     */
    public List<String> getCachedNames() {
        if (cachedNames == null) {
            cachedNames = getProvider().getSupportedTypes();
        }
        return cachedNames;
    }

    public List<String> cachedNames;

    /**
     * Gson restores the plain fields, and the JSON objects are rebuilt from their saved string
     * forms. It returns null for a missing entry or a parse failure. hasFirstRequest is cleared,
     * so an UPDATE model refreshes on its first use.
     */
    public PrefetchModel loadModelFromDisk(String cache_url) {
        PrefetchModel loadModel = null;
        try {
            String loadModelStr = storage.getString(cache_url);

            if (!TextUtils.isEmpty(loadModelStr)) {
                loadModel = gson.fromJson(loadModelStr, PrefetchModel.class);
                if (!TextUtils.isEmpty(loadModel.resultStr)) {
                    JSONObject result = new JSONObject(loadModel.resultStr);
                    loadModel.result = result;
                }
                if (!TextUtils.isEmpty(loadModel.requestJsonStr)) {
                    JSONObject requestJson = new JSONObject(loadModel.requestJsonStr);
                    loadModel.requestJson = requestJson;
                }

                // 从磁盘中加载的预取数据作为已使用数据
                loadModel.hasFirstRequest = false;
            }
        } catch (Exception e){
            PrefetchLog.logThrowable(e);
        }
        return loadModel;
    }

    /**
     * The JSON objects are stored as strings first so Gson can serialize the model. The model is
     * written under its fullUrl and then the key set is rewritten to include it.
     */
    public void saveToDisk(PrefetchModel model) {
        if (null != model.result) {
            model.resultStr = model.result.toString();
        }

        if (null != model.requestJson) {
            model.requestJsonStr = model.requestJson.toString();
        }

        String saveStr = gson.toJson(model);

        storage.setString(model.fullUrl, saveStr);

        FLog.J("MRNPrefetch", String.format("PrefetchManager.saveToCIPStorage fullUrl:%s, jsonStr:%s", model.fullUrl, saveStr));

        saveModelUrlSet();
    }

    /**
     * A value of 1 keeps the stored copy. Nothing happens while storage is not ready.
     */
    public void clearDiskCacheIfNeeded(String fullUrl, int isIgnore) {
        // 是否清除磁盘缓存
        if (storage.isReady() && isIgnore != 1) {
            storage.removeString(fullUrl);
        }
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Rewrites the whole key set from the memory cache, so the stored set always mirrors memory
     * after each write.
     */
    public void saveModelUrlSet() {
        String set_url_str = gson.toJson(PrefetchModelCache.getInstance().getCachedUrls());

        FLog.J("MRNPrefetch", "Disk Write:" + set_url_str);
        PrefetchLog.logWarn("Disk Write:" + set_url_str);

        storage.setString("mrn_prefetch_model_url_set", set_url_str);
    }

    /**
     * A null or empty user id becomes "", so logged-out fetches match models created while logged
     * out and never match a signed-in account.
     */
    public String getAccountId() {
        String accountId = getProvider().getUserId();
        if(TextUtils.isEmpty(accountId)) {
            accountId = "";
        }
        return accountId;
    }

    /**
     * Tags go on the shared tracker, which belongs to the most recently created model.
     */
    public synchronized void reportSpeedEvent(final PrefetchModel model) {
        if(speedMeter != null) {
            speedMeter.setTags(buildMonitorParams(model));
        }
    }

    /**
     * The event name joins bundle and monitor names, for example "gcpn_speed_shop_home" for bundle
     * "shop" and monitor "home". Entries are numbered from 1 in the map's iteration order, and the
     * platform code must parse as an int.
     */
    public synchronized void sendSpeedEvents(Map<String, Long> speedEventMap, String bundleName, String speedMonitor, Long baseTime) {
        com.dianping.monitor.SpeedEventMonitor monitor = new com.dianping.prenetwork.PrefetchMonitor(appContext, Integer.parseInt(PrefetchSwitch.getPlatformCode()));
        String eventName = "gcpn_speed_" + bundleName + "_" + speedMonitor;
        monitor.startEvent(eventName, baseTime);
        int index = 1;
        for (Map.Entry<String, Long> entry: speedEventMap.entrySet()) {
            monitor.addEvent(eventName, index++, entry != null ? entry.getValue() : 0);
        }
        monitor.sendEvent(eventName);
    }

    /**
     * Lookup keys are built without an extra key. Models keyed with one are reached only through
     * findModel's scan, when their key starts with this key plus the separator.
     */
    public String buildUrlKey(final JSONObject request) {
        return PrefetchSwitch.buildKey(request, null);
    }

    /**
     * WAIT models whose dependencies are now met become PREPARE. processModel then runs on every
     * cached model but acts only on PREPARE ones, so models already running are not restarted.
     */
    public void pollWaitingModels() {
        FLog.J("MRNPrefetch", "Model Polling");
        PrefetchLog.logWarn("Model Polling");

        Map<String, PrefetchModel> models = PrefetchModelCache.getInstance().getModels();
        for (PrefetchModel model: models.values()) {
            if (model.prefetchStatus == PrefetchStatus.WAIT && model.isNoPreDependent()) {
                model.prefetchStatus = PrefetchStatus.PREPARE;

                FLog.J("MRNPrefetch", "Model Polling S:" + model.fullUrl);
                PrefetchLog.logWarn("Model Polling S:" + model.fullUrl);
            }
            processModel(model, null);
        }
    }

    /**
     * Empty; setup calls it between reading the debug flag and starting the monitor provider.
     */
    public void onInitComplete() {}

    /**
     * Returns null when no activity was recorded or it has been collected.
     */
    public Activity getActivity() {
        return null != activityRef ? activityRef.get() : null;
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }
}
