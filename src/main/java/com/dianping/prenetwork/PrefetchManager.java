/*
 * Prefetches network requests for pages so their data is ready when the page asks for it. When a
 * container opens, or a caller passes a URI or bundle, it reads each `pn_*.json` config in the
 * bundle directory whose component matches. For each one it builds a PrefetchModel, keyed by the
 * resolved request key, and fires the request through the PrefetchBridge on one single-thread
 * executor. Later, fetchWithCallback and fetchForWeb find the model for an incoming request,
 * compare the resolved request maps, check account and status, and then deliver the data, attach
 * the caller to the in-flight request, or report failure and drop the model. Models are shared
 * through the PrefetchModelCache singleton and persisted in PrefetchStorage under a URL-set key
 * that loadDiskModels reads back once. A model that consumes another model's `provide` output
 * waits until pollWaitingModels finds its dependencies ready; that poll runs after each successful
 * providing request.
 */
package com.dianping.prenetwork;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.ELinkToLog.InsertParams.CommonParamInserter;
import com.dianping.ELinkToLog.InsertParams.ELinkHookRequest;
import com.dianping.monitor.SpeedEventMonitor;
import com.dianping.monitor.impl.MetricBuffer;
import com.dianping.prenetwork.debug.HostResolver;
import com.dianping.prenetwork.debug.PrefetchDebug;
import com.dianping.prenetwork.interceptors.PrefetchResponseRegistry;
import com.dianping.prenetwork.web.WebPrefetchInterceptor;
import com.google.gson.Gson;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.config.horn.CommonParamConfig;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.prefetch.PrefetchManager2;
import com.meituan.android.mrn.utils.ActivityUtils;
import com.meituan.android.mrn.utils.MRNFileUtils;
import com.meituan.dio.easy.DioFile;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public final class PrefetchManager {

    /**
     * Availability codes stored on the model and sent as a metric tag. OK covers data delivered as
     * well as a caller attached to an in-flight request. UNKNOWN is used when no model was found.
     */
    public static final int AVAILABILITY_OK = 0;
    public static final int AVAILABILITY_NOT_READY = 1;
    public static final int AVAILABILITY_ACCOUNT_MISMATCH = 2;
    public static final int AVAILABILITY_INVALID = 3;
    public static final int AVAILABILITY_NOT_MATCH = 4;
    public static final int AVAILABILITY_UNKNOWN = 5;

    /**
     * Singleton created lazily by getInstance under the class lock.
     */
    public static PrefetchManager instance;
    /**
     * Set by init, or resolved lazily in getProvider.
     */
    public PrefetchBridge provider;
    /**
     * Created only by the first initContext call and null before it; it is shared with
     * WebPrefetchInterceptor.
     */
    public PrefetchStorage diskStore;
    /**
     * Assigned by the first task queued on executor in the constructor, not directly, so it is set
     * once that task has run.
     */
    public JsPrefetcher dataHub;
    public Gson gson;
    /**
     * Comes from DebugConfig. While true, loadDebugSwitch tries to load a HostResolver, which
     * applyDebugSwitch then uses to rewrite URLs.
     */
    public boolean debugEnabled;
    public HostResolver debugSwitch;
    /**
     * Filled from the provider's module list on the first getUrlList call. If the provider returns
     * null, the next call asks again.
     */
    public List<String> urlList;
    public volatile boolean enabled = true;
    /**
     * Guards loadDiskModels so the disk contents are merged into the cache once per process.
     */
    public volatile boolean diskLoaded = false;
    /**
     * Single thread, so prefetch tasks and the handling of network results run one at a time in
     * submit order.
     */
    public ExecutorService executor;
    /**
     * The first context passed to initContext; it also serves as the once-only guard for that
     * setup.
     */
    public static Context appContext;

    /**
     * Name under which parseVar publishes the resolved variable object to dataHub.
     */
    public static String varKey = "VAR";

    /**
     * findModel treats cache keys that start with a request key plus this separator as variants of
     * that request. For example, key `k` also checks `k__x`.
     */
    public static final String KEY_SEPARATOR = "__";

    /**
     * Fallbacks in milliseconds used by computeCacheTime when a config gives no positive
     * cacheTime: 10 000 for DEFAULT mode and 86 400 000 for the others.
     */
    public static final long DEFAULT_CACHE_TIME_MS = 10 * 1000;
    public static final long ONE_DAY_MS = 60 * 60 * 24 * 1000;
    /**
     * Held weakly so a finished Activity is not kept alive; getCurrentActivity reads it for
     * provider value resolution.
     */
    public WeakReference<Activity> currentActivity = null;

    /**
     * Passed to the provider's prefetchRequest. startRequest's implementation re-posts both
     * outcomes onto executor.
     */
    public interface PrefetchCallback {

        void onError(String errId, String errorMsg);

        void onSuccess(JSONObject data);
    }

    /**
     * The executor is created first because dataHub creation is queued on it. Each instance also
     * registers a lifecycle listener, so container events start prefetches.
     */
    public PrefetchManager() {
        executor = Jarvis.newSingleThreadExecutor("network_prefetch");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                dataHub = new JsPrefetcher();
            }
        });
        gson = new Gson();

        com.meituan.android.mrn.event.EventDispatcher.INSTANCE.register(new MrnEventListener());
    }

    public static class MrnEventListener extends com.meituan.android.mrn.event.listeners.ContainerLifecycleAdapter implements com.meituan.android.mrn.utils.event.EventListener {

        @Override
        public void onEvent(com.meituan.android.mrn.event.listeners.ContainerLifecycle.LifecycleEvent event) {
            if (event == null) {
                return;
            }
            // The inserter gets the activity and has its cache cleared before the null checks, so
            // this also happens when no activity could be resolved.
            Activity activity = ActivityUtils.getActivity(event.getContext());
            // 埋点组件设置activity
            com.dianping.ELinkToLog.InsertParams.CommonParamInserter.getInstance().setActivity(activity);
            com.dianping.ELinkToLog.InsertParams.CommonParamInserter.getInstance().clearCache();
            // Without an activity or a container there is nothing to prefetch for.
            if (activity == null || event.getContainer() == null) {
                return;
            }

            Uri uri = event.getContainer().getUri();
            final boolean isDoraemonPage = PrefetchUtils.isDoraemonPage(event.getContext());
            if (uri != null) {
                // The server debug prefetch runs for every non-null URI. The normal prefetch is
                // skipped on Doraemon pages and when the URI's `mrn_gcpn` query parameter is "0".
                // It also passes forceRequest false, so bundles on the MRN data path are not
                // re-requested from here.
                PrefetchDebug.prefetchFromServer(activity, event.getContainer(), isDoraemonPage);
                if (!isDoraemonPage && !"0".equals(uri.getQueryParameter("mrn_gcpn"))) {
                    PrefetchManager.prefetchByUri(activity, uri, false);
                }
            }
        }

        @Override
        public Collection<com.meituan.android.mrn.utils.event.EventType> getEventTypes() {
            // Subscribes only to container lifecycle events.
            return Collections.singletonList(com.meituan.android.mrn.event.listeners.ContainerLifecycle.CONTAINER_EVENT);
        }
    }

    /**
     * Stores the bridge explicitly so getProvider will not look one up, then runs the one-time
     * setup with the application context.
     */
    public static void init(Application application, PrefetchBridge provider) {
        PrefetchManager.getInstance().provider = provider;
        PrefetchManager.getInstance().initContext(application);
    }

    // region PUBLIC PrefetchManager

    public static void prefetch(Activity activity, Uri uri) {
        // Always forces the request: prefetchForActivity passes true down to prefetchBundle.
        PrefetchManager.getInstance().prefetchForActivity(activity, uri);
    }

    public static void prefetchByString(Activity activity, String schema) {
        prefetch(activity, Uri.parse(schema));
    }

    public static void prefetchByUrl(Activity activity, String schema, boolean forceRequest) {
        prefetchByUri(activity, Uri.parse(schema), forceRequest);
    }

    public static void prefetchByUri(Activity activity, Uri uri, boolean forceRequest) {
        PrefetchManager.getInstance().prefetchByUriInternal(activity, uri, forceRequest);
    }

    @Deprecated
    public static void setEnabled(boolean enabled) {
        PrefetchManager.getInstance().enabled = enabled;
    }

    // endregion


    @SuppressWarnings("WeakerAccess")
    public static synchronized PrefetchManager getInstance() {
        // Synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new PrefetchManager();
        }

        return instance;
    }





    public List<String> getUrlList() {

        if (urlList == null) {
            urlList = getProvider().getPrefetchModules();
        }
        return urlList;
    }

    // region GENERAL

    public PrefetchBridge getProvider() {
        if (provider == null) {
            // Accepts a registered bridge only when exactly one is found; none or several are
            // logged, and the default bridge is used instead.
            List<PrefetchBridge> providerList = ServiceRegistry.loadServices(PrefetchBridge.class, null);

            if (providerList != null) {
                if (providerList.size() == 1) {
                    provider = providerList.get(0);
                } else {
                    PrefetchLogger.logDebug("Invalid IPrefetchProvider config");
                }
            }
        }

        if (provider == null) {
            // Fallback, so getProvider never returns null.
            provider = new DefaultPrefetchBridge();
        }

        return provider;
    }

    public Gson getGson() {

        return gson;
    }

    // endregion

    // region INIT

    public void initContext(Context context) {
        // Only the first call does any work; later calls with any context return at once.
        // diskStore must exist before loadDiskModels, and removeExpired then prunes the cache
        // after the disk models have been merged in.
        if (appContext == null) {
            appContext = context;

            diskStore = new PrefetchStorage(context);
            loadDiskModels();

            PrefetchModelCache.getInstance().removeExpired();

            initDebug(context);
            PrefetchDebug.getInstance();
            PrefetchDebug.setup(context);

            // The web interceptor receives the same store, so web and native prefetches share one
            // disk cache.
            WebPrefetchInterceptor.getInstance().init(context, diskStore);
        }
    }

    public void initDebug(Context context) {
        // The debug switch is loaded before PrefetchDebug setup.
        debugEnabled = DebugConfig.isDebuggable(context);
        loadDebugSwitch();
        PrefetchDebug.setup(context);
    }

    @SuppressWarnings("unchecked")
    public final void loadDebugSwitch() {

        if (debugEnabled) {
            try {
                // Reflective load. Any failure, such as a missing class or the wrong type, is
                // logged and leaves debugSwitch null, which makes applyDebugSwitch return URLs
                // unchanged.
                Class clazz = Class.forName("com.dianping.pndebug.PrefetchSwitchEnv");
                debugSwitch = (HostResolver) clazz.newInstance();
            } catch (Exception e) {
                PrefetchLogger.logThrowable(e);
            }
        }
    }

    // endregion

    public final void provideConsumedData(PrefetchModel model) {
        // For each cached model whose `provide` name appears in this model's consume list,
        // publishes that model's result `data` object to dataHub under the provide name. Models
        // with no result or no `data` object are skipped. prepareModel calls this before the
        // condition check and request resolution.
        List<PrefetchModel> prefetchModels = PrefetchModelCache.getInstance().getModelsByProvides(model.consumeList);

        for (PrefetchModel prefetchModel : prefetchModels) {

            if (prefetchModel.result != null && prefetchModel.result.optJSONObject("data") != null) {
                getDataHub().injectGlobalObject(prefetchModel.provide, prefetchModel.result.optJSONObject("data"));
            }
        }
    }

    // region CONDITION & VAR

    public final boolean checkCondition(PrefetchModel prefetchModel) {
        // An empty condition passes. Otherwise the condition is evaluated against the model's
        // schema URI and resolved hook.
        boolean flag = true;

        if (!TextUtils.isEmpty(prefetchModel.condition)) {
            Uri uri = Uri.parse(prefetchModel.schemaUrl);
            flag = PrefetchUtils.evaluateCondition(prefetchModel.condition, uri, prefetchModel.hook);
        }

        return flag;
    }

    /**
     * Recursively lowercases map keys and returns non-map values unchanged. For example,
     * `{"Content-Type":{"X":1}}` becomes `{"content-type":{"x":1}}`. Keys must be Strings or the
     * cast throws. When two keys differ only by case, the one iterated last wins. isModelMatch
     * applies this to the stored request's headers before comparing.
     */
    public Object lowerCaseKeys(Object obj) {

        if (obj instanceof Map) {

            Map originMap = (Map) obj;
            HashMap<String, Object> toMap = new HashMap<>();

            for (Object entry : originMap.entrySet()) {

                Map.Entry entryObj = (Map.Entry) entry;
                String key = (String) entryObj.getKey();
                toMap.put(key.toLowerCase(), lowerCaseKeys(entryObj.getValue()));
            }

            return toMap;
        } else {

            return obj;
        }
    }

    // endregion

    public void prefetchForActivity(final Activity activity, final Uri uri) {

        // The provider's shouldPrefetch is checked on the caller's thread; bundle lookup and
        // config parsing run on executor.
        if (!isPrefetchable(uri)) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                String bundleName = getProvider().buildMrnKey(uri);
                String component = getProvider().getMrnComponent(uri);
                // An empty bundle key or component from the provider means the URI has no prefetch
                // target.
                if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(component)) {
                    return;
                }

                MRNBundleManager bundleManager = MRNBundleManager.createInstance(appContext);
                // The bundle may be absent; prefetchBundle returns when it is null.
                MRNBundle bundle = bundleManager.getBundle(bundleName);
                prefetchBundle(activity, bundle, uri, component, true);
            }
        });
    }

    public void prefetchByUriInternal(final Activity activity, final Uri uri, final boolean forceRequest) {

        if (!isPrefetchable(uri)) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                String bundleName = getProvider().buildMrnKey(uri);
                String component = getProvider().getMrnComponent(uri);
                if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(component)) {
                    return;
                }

                MRNBundleManager bundleManager = MRNBundleManager.createInstance(appContext);
                MRNBundle bundle = bundleManager.getBundle(bundleName);
                // Same as prefetchForActivity except that the caller decides forceRequest, which
                // only matters for bundles handled by the MRN data path.
                prefetchBundle(activity, bundle, uri, component, forceRequest);
            }
        });
    }

    /**
     * For callers that already hold the bundle; forces the request.
     */
    public void prefetchWithBundle(final Activity activity, final MRNBundle bundle, final Uri uri, final String component) {

        if (!isPrefetchable(uri)) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                prefetchBundle(activity, bundle, uri, component, true);
            }
        });
    }

    public void prefetchWithBundleFlag(final Activity activity, final MRNBundle bundle, final Uri uri, final String component, final boolean forceRequest) {

        if (!isPrefetchable(uri)) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                prefetchBundle(activity, bundle, uri, component, forceRequest);
            }
        });
    }

    /**
     * Uses a config passed in directly instead of one read from bundle files. It still requires a
     * component match, and no link-log hook parameters are attached.
     */
    public void prefetchByConfig(final JSONObject config, final String schemaUrl, final String mbundleName, final String bundleName, final String component) {

        if (!isPrefetchable(Uri.parse(schemaUrl))) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (matchComponent(config, component)) {

                    // The start time is taken on the executor thread, after queueing, and becomes
                    // the model's startPNTime.
                    Long startTime = System.currentTimeMillis();
                    JSONObject itemJson = config.optJSONObject("params");
                    addPrefetchModel(config, itemJson, schemaUrl, mbundleName, bundleName, component, startTime);
                }
            }
        });
    }

    public final void prefetchBundle(Activity activity, MRNBundle bundle, Uri uri, String component, boolean forceRequest) {

        // Runs before the null checks, so the context and current activity are updated even when
        // nothing is prefetched.
        updateActivity(activity);

        if (bundle == null || component == null) {
            return;
        }


        DioFile dir = new DioFile(bundle.getBundlePath());
        // listFiles can yield null, for example when the path is not a directory; the loop below
        // checks for that.
        DioFile[] files = dir.listFiles();

        // Bundles configured for MRN data prefetch skip the pn_*.json configs here
        if (MRNDataPrefetchConfig.instance.shouldPrefetchBundleData(bundle, component)) {
            // Bundles configured for MRN data prefetch are handed off only when that hand-off is
            // enabled and forceRequest is true. Either way their `pn_` configs are never read
            // here.
            if (MRNDataPrefetchConfig.instance.isGCCallMRNPrefetchEnabled() && forceRequest) {
                PrefetchManager2.getInstance().prefetchByBundle(activity, bundle, uri, component);
            }
            return;
        }


        // With parameter insertion enabled, the bundle's meta is read. Empty meta aborts this
        // prefetch entirely, while a read or parse error is logged and the prefetch proceeds with
        // null hook params.
        JSONObject elinkHookParams = null;
        if (com.dianping.ELinkToLog.ELinkConfig.getInstance().isInsertParamEnabled()) {
            try {
                JSONObject metaJson = null;
                String meta = com.dianping.ELinkToLog.ELinkUtils.readMeta(bundle);
                if (!TextUtils.isEmpty(meta)) {
                    metaJson = new JSONObject(meta);
                } else {
                    return;
                }
                elinkHookParams = metaJson.optJSONObject("elinkHookParams");
            } catch (Exception e) {
                PrefetchLogger.logThrowable(e);
            }
        }


        if (files != null && files.length > 0) {
            for (DioFile file : files) {

                // Only plain files named `pn_*.json` are configs. A malformed one is logged and
                // skipped, and the remaining files are still processed.
                if (file.isFile() && file.getName().startsWith("pn_") && file.getName().endsWith(".json")) {
                    try {
                        JSONObject config = new JSONObject(MRNFileUtils.readString(file));

                        if (matchComponent(config, component)) {

                            // Taken separately for each matching config, so each model's
                            // startPNTime is the moment its own file was matched.
                            Long startTime = System.currentTimeMillis();
                            JSONObject itemJson = config.optJSONObject("params");
                            String mbundleName = bundle.biz;
                            String bundleName = bundle.name;
                            createPrefetchModel(config, itemJson, uri.toString(), mbundleName, bundleName, component, startTime, elinkHookParams);
                        }
                    } catch (JSONException e) {
                        PrefetchLogger.logThrowable(e);
                    }
                }
            }
        }
    }

    /**
     * Splits the config's `component` value with splitCandidates and requires an exact match of
     * the given component. A config without the key is read as an empty string.
     */
    public static boolean matchComponent(final JSONObject config, final String component) {

        List<String> candidates = PrefetchUtils.splitCandidates(config.optString("component"));
        return candidates.contains(component);
    }

    /**
     * Entry point for configs without link-log hook parameters. It shares the instance lock with
     * createPrefetchModel and the fetch methods.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addPrefetchModel(JSONObject config, JSONObject requestJson, String schemaUrl, String mbundleName, String bundleName, String component, Long startTime) {

        createPrefetchModel(config, requestJson, schemaUrl, mbundleName, bundleName, component, startTime, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized void createPrefetchModel(JSONObject config, JSONObject requestJson, String schemaUrl, String mbundleName, String bundleName, String component, Long startTime, JSONObject elinkHookParams) {

        Long startParseTime = System.currentTimeMillis();
        JSONObject hook = config.optJSONObject("hook");
        Uri uri = Uri.parse(schemaUrl);

        // The hook's template values are resolved against the URI, and the result is turned back
        // into a JSONObject through Gson. A null result or any failure keeps the unresolved hook.
        if (hook != null) {
            try {
                Gson gson = new Gson();
                Object map = PrefetchUtils.resolveValue(hook, uri, null);
                if (map != null) {
                    String hookJson = gson.toJson(map);
                    hook = new JSONObject(hookJson);
                }
            } catch (Exception e) {
                PrefetchLogger.logThrowable(e);
            }
        }

        // Runs before request resolution, so the vars are already published to dataHub when
        // prepareModel resolves the request.
        JSONObject VAR = parseVar(config, hook, schemaUrl);

        String extraKey = config.optString("extraKey");

        if (!TextUtils.isEmpty(extraKey)) {

            extraKey = PrefetchUtils.resolveString(extraKey, uri);
        }

        // cacheTime is in seconds. A primeCacheTimeStr that resolves to a number overrides it,
        // with fractions truncated: "12.7" gives 12, and computeCacheTime turns that into 12 000
        // ms. A value that does not parse keeps the config's cacheTime.
        long cacheTime = config.optLong("cacheTime");
        String primeCacheTimeStr = config.optString("primeCacheTimeStr");
        if (!TextUtils.isEmpty(primeCacheTimeStr)) {
            String cacheStr = PrefetchUtils.resolveString(primeCacheTimeStr, uri);
            if (!TextUtils.isEmpty(cacheStr)) {
                try {
                    cacheTime = (long) Double.parseDouble(cacheStr);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // originUrl is taken before resolveUrlFields runs, so it keeps the unresolved form.
        // fullUrl, the cache key, reflects whatever that call resolved in requestJson.
        String originUrl = PrefetchUtils.getRequestKey(requestJson, extraKey);
        PrefetchUtils.resolveUrlFields(requestJson, uri, hook);

        String fullUrl = PrefetchUtils.getRequestKey(requestJson, extraKey);

        // Without a request key the model could not be cached or found, so nothing is prefetched.
        if (TextUtils.isEmpty(fullUrl)) {
            return;
        }

        // After an app upgrade the disk store reports dirty, and this key's disk entry is dropped
        // unless the config sets cacheIgnoreAppUpgrade to 1. Expired models are then purged before
        // the lookup.
        removeCacheIfNeeded(fullUrl, config.optInt("cacheIgnoreAppUpgrade"));
        PrefetchModelCache.getInstance().removeExpired();

        PrefetchModel prefetchModel = PrefetchModelCache.getInstance().getModel(fullUrl);
        // cacheMode is an ordinal index. A missing key gives 0, the first constant, and a value
        // outside the enum's range throws.
        PrefetchCacheMode cacheMode = PrefetchCacheMode.values()[config.optInt("cacheMode")];
        long computedCacheTime = computeCacheTime(cacheTime, cacheMode);
        // An existing model counts as compatible when the cache mode matches and the cache time
        // matches. If the existing model had a primeCacheTimeStr, the raw strings are compared;
        // otherwise the computed milliseconds are. For example, an existing model at 10 000 ms and
        // a config with cacheTime 10 match.
        boolean flag = prefetchModel != null && cacheMode == prefetchModel.cacheMode;

        if (flag) {

            if (!TextUtils.isEmpty(prefetchModel.primeCacheTimeStr)) {

                flag = prefetchModel.primeCacheTimeStr.equals(primeCacheTimeStr);

            } else {

                flag = computedCacheTime == prefetchModel.cacheTime;
            }
        }

        boolean isNotExpired = prefetchModel != null && prefetchModel.isDataNoExpired();

        // A fresh, compatible, same-account model that is not INVALID is reused, and no second
        // request is sent.
        if (isNotExpired && flag && prefetchModel.accountId.equals(getAccountId()) && prefetchModel.prefetchStatus != PrefetchStatus.INVALID) {
            return;
        }

        // 添加必选参数
        ELinkHookRequest hookRequest = new ELinkHookRequest(elinkHookParams, bundleName, schemaUrl, null);
        // Common parameters are inserted into requestJson before it is stored, so they are part of
        // filterMap and the resolved request.
        CommonParamInserter.getInstance().insertParams(requestJson, null, hookRequest);

        Uri uri2 = Uri.parse(schemaUrl);
        // A numeric `metrics_start_time` query parameter replaces startTime as the speed baseline;
        // a non-numeric one makes Long.parseLong throw.
        String startTimeStr = uri2.getQueryParameter("metrics_start_time");
        prefetchModel = new PrefetchModel();
        prefetchModel.primeCacheTimeStr = primeCacheTimeStr;
        prefetchModel.speedEventMap.put("startPNTime", startTime);
        prefetchModel.speedEventMap.put("startParseTime", startParseTime);
        prefetchModel.speedMonitor = config.optString("speedMonitor");
        prefetchModel.baseTime = TextUtils.isEmpty(startTimeStr) ? startTime : Long.parseLong(startTimeStr);
        prefetchModel.hook = hook;
        prefetchModel.VAR = VAR;
        prefetchModel.prefetchStatus = PrefetchStatus.INIT;
        prefetchModel.cacheMode = cacheMode;

        // put in global cache immediately
        PrefetchModelCache.getInstance().putModel(fullUrl, prefetchModel);
        PrefetchLogger.logWarning("Model Add:" + fullUrl);
        prefetchModel.setPrefetchTimeStamp();

        prefetchModel.biz = mbundleName;
        prefetchModel.bundleName = bundleName;
        prefetchModel.component = component;
        prefetchModel.requestType = config.optString("type");

        // Read responseHandlerList first (multi-handler support)
        prefetchModel.responseHandlerList = config.optJSONArray("responseHandlerList");
        if (prefetchModel.responseHandlerList == null || prefetchModel.responseHandlerList.length() == 0) {
            // Fall back to a single responseHandler
            JSONObject handler = config.optJSONObject("responseHandler");
            if (handler != null) {
                prefetchModel.responseHandlerName = handler.optString("name");
                prefetchModel.responseHandlerParams = handler.optJSONObject("params");
            } else {
                prefetchModel.responseHandlerName = "";
            }
        }

        prefetchModel.cacheTime = computedCacheTime;
        prefetchModel.fullUrl = fullUrl;
        prefetchModel.originUrl = originUrl;
        prefetchModel.accountId = getAccountId();
        prefetchModel.requestJson = requestJson;
        prefetchModel.schemaUrl = schemaUrl;
        prefetchModel.condition = config.optString("condition");
        prefetchModel.provide = config.optString("provide");
        // consumeList names the `provide` outputs this model needs. filterMap is a map copy of the
        // request as stored, which isModelMatch uses when pruning both sides.
        prefetchModel.consumeList = PrefetchUtils.splitCandidates(config.optString("consume"));
        prefetchModel.filterMap = (Map<String, Object>) PrefetchUtils.toMap(requestJson);

        // A model whose consumed providers are not ready goes to WAIT, and pollWaitingModels
        // promotes it later.
        if (prefetchModel.isNoPreDependent()) {

            prefetchModel.prefetchStatus = PrefetchStatus.PREPARE;
            PrefetchLogger.logWarning("Model Prepare:" + fullUrl);
        } else {

            prefetchModel.prefetchStatus = PrefetchStatus.WAIT;
            PrefetchLogger.logWarning("Model Wait:" + fullUrl);
        }

        // prepareModel returns at once for WAIT models.
        prepareModel(prefetchModel);
    }

    // region NETWORK & CACHE

    public final void notifyFailure(PrefetchModel prefetchModel) {

        if (prefetchModel != null) {

            // A failed DEFAULT-mode model is marked INVALID. Models in every mode are then
            // reported and removed from the cache and the disk.
            if (prefetchModel.cacheMode == PrefetchCacheMode.DEFAULT) {
                prefetchModel.prefetchStatus = PrefetchStatus.INVALID;
                PrefetchLogger.logWarning("Model Invalid:" + prefetchModel.fullUrl);
            }

            reportStatistics(prefetchModel);
            removeModel(prefetchModel);
            PrefetchLogger.logWarning("Model Call Back:" + prefetchModel.fullUrl);
        }
    }

    /**
     * Returns true when data or an error was delivered now, or when the callback was attached to
     * an in-flight request. When it returns false the callback is never invoked, and the caller
     * must fall back to its own request.
     */
    public synchronized boolean fetchWithCallback(String schemaUrl, JSONObject itemJson, @NonNull PreNetworkCallback callback) {
        boolean flag = false;
        boolean waiting = false;
        int availability;
        Object data = null;
        String errorCode = null;
        Long startTime = System.currentTimeMillis();
        // Built with the same getRequestKey as fullUrl but without extraKey; findModel covers
        // variant keys.
        String modelKey = buildModelKey(itemJson);

        PrefetchLogger.logWarning("Model Fetch:" + modelKey);

        PrefetchModelCache.getInstance().removeExpired();
        PrefetchModel prefetchModel = findModel(modelKey, schemaUrl, itemJson);
        final PreNetworkCallback callback2 = callback;
        final PrefetchModel prefetchModel2 = prefetchModel;
        final String modelKey2 = modelKey;

        // Wraps the caller's callback. An error is forwarded and then the model is dropped through
        // notifyFailure. A success is forwarded, then speed events are reported if configured,
        // DEFAULT models are marked INVALID so their data is served once, statistics are sent, and
        // refreshIfUpdate may re-request.
        PreNetworkCallback callback3 = new PreNetworkCallback() {
            @Override
            public void onError(String errId, String errorMsg) {
                callback2.onError(errId, errorMsg);
                notifyFailure(prefetchModel2);
            }

            @Override
            public void onSuccess(@Nullable JSONObject data) {
                callback2.onSuccess(data);
                prefetchModel2.speedEventMap.put("endPNTime", System.currentTimeMillis());
                if (prefetchModel2 != null) {
                    if (!TextUtils.isEmpty(prefetchModel2.speedMonitor)) {
                        PrefetchManager.this.reportSpeedEvents(prefetchModel2.speedEventMap, prefetchModel2.bundleName, prefetchModel2.speedMonitor, prefetchModel2.baseTime);
                    }
                    if (prefetchModel2.cacheMode == PrefetchCacheMode.DEFAULT) {
                        prefetchModel2.prefetchStatus = PrefetchStatus.INVALID;
                        PrefetchLogger.logWarning("Model Invalid:" + modelKey2);
                    }
                    PrefetchManager.this.reportStatistics(prefetchModel2);
                    refreshIfUpdate(prefetchModel2);
                }
                PrefetchLogger.logWarning("Model Call Back:" + modelKey2);
            }
        };
        // Holds the failure reason. The INVALID default covers a same-account model whose status
        // is INVALID.
        int i = AVAILABILITY_INVALID;
        if (prefetchModel != null) {
            prefetchModel.speedEventMap.put("interceptTime", startTime);

            if (getAccountId().equals(prefetchModel.accountId)) {

                if (prefetchModel.prefetchStatus != PrefetchStatus.INVALID) {

                    if (prefetchModel.isMatch) {

                        data = prefetchModel.getResult();
                        errorCode = prefetchModel.errorCode;

                        // Ready data or a stored error code is delivered now. An in-flight (ING)
                        // model takes this callback only if it has none yet, so a second
                        // concurrent fetch of the same model gets NOT_READY. Models in INIT, WAIT
                        // or PREPARE also get NOT_READY.
                        if ((data != null && data instanceof JSONObject) || errorCode != null) {

                            flag = true;
                        } else if (prefetchModel.prefetchStatus == PrefetchStatus.ING && prefetchModel.callback == null) {

                            waiting = true;
                            prefetchModel.callback = callback3;
                        } else {

                            i = AVAILABILITY_NOT_READY;
                        }
                    } else {

                        i = AVAILABILITY_NOT_MATCH;
                    }
                }
            } else {
                i = AVAILABILITY_ACCOUNT_MISMATCH;
            }

            availability = (flag || waiting) ? AVAILABILITY_OK : i;

            prefetchModel.statisticsValid = flag || waiting;
            // statisticsReady is false only while waiting, because the data had not arrived when
            // it was requested.
            prefetchModel.statisticsReady = !waiting;
            prefetchModel.availability = availability;
            prefetchModel.setReceiveTime();
            PrefetchDebug.getInstance().incrementPageCount(prefetchModel.statisticsValid);
        } else {

            availability = AVAILABILITY_UNKNOWN;
        }

        if (!flag && !waiting) {

            PrefetchLogger.logWarning("Model Fetch E:" + modelKey + "-" + availability);
            // notifyFailure ignores a null model, so an UNKNOWN result only logs.
            notifyFailure(prefetchModel);
        } else {

            PrefetchLogger.logWarning("Model Fetch S:" + modelKey);

            if (flag) {
                if (data != null) {
                    callback3.onSuccess((JSONObject) data);
                } else if (errorCode != null) {
                    // The error path goes through the wrapper, which already calls notifyFailure,
                    // so removeModel runs a second time here.
                    callback3.onError(errorCode, prefetchModel.extraMsg);
                    removeModel(prefetchModel);
                }
            }
        }
        return flag || waiting;
    }

    /**
     * Serves UPDATE-mode data and then re-requests it in the background. For example,
     * startRequest(false) sets hasFirstRequest, so the first consume skips the refresh and clears
     * the flag. Every later consume refreshes, because startRequest(true) leaves the flag false.
     * Models loaded from disk start with false and refresh on their first consume.
     */
    public final void refreshIfUpdate(PrefetchModel prefetchModel) {
        if (prefetchModel.cacheMode == PrefetchCacheMode.UPDATE && !prefetchModel.hasFirstRequest) {

            startRequest(prefetchModel, true);
        }

        prefetchModel.hasFirstRequest = false;
    }

    public final void updateActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Also performs the one-time context setup, so any prefetch that passes an activity
        // initializes the manager.
        initContext(activity.getApplicationContext());
        if (this.currentActivity != null) {
            // The same activity is a no-op. A different one replaces the old weak reference.
            if (activity == this.currentActivity.get()) {
                return;
            }
            this.currentActivity.clear();
        }
        this.currentActivity = new WeakReference<>(activity);
    }

    public final void removeModel(PrefetchModel prefetchModel) {
        // The URL set is rewritten after the cache removal so it no longer lists this key; then
        // the model's own disk entry is deleted.
        PrefetchModelCache.getInstance().removeModel(prefetchModel.fullUrl);
        saveModelUrlSet();

        diskStore.removeKey(prefetchModel.fullUrl);
    }

    /**
     * Sends the model's request. requestMap must already be resolved by prepareModel, because it,
     * not requestJson, is the body sent.
     */
    public final void startRequest(final PrefetchModel prefetchModel, boolean isUpdate) {

        prefetchModel.prefetchStatus = PrefetchStatus.ING;

        if (isUpdate) {

            PrefetchLogger.logWarning("Model ReIng:" + prefetchModel.fullUrl);
        } else {

            prefetchModel.hasFirstRequest = true;
            PrefetchLogger.logWarning("Model Ing:" + prefetchModel.fullUrl);
        }

        JSONObject requestJson = PrefetchUtils.toJsonObject(prefetchModel.requestMap);

        PrefetchLogger.logWarning("Calculate S:" + prefetchModel.fullUrl + " - " + requestJson);
        prefetchModel.setRequestStartTime();

        prefetchModel.speedEventMap.put("startNetworkTime", System.currentTimeMillis());
        if (CommonParamConfig.instance.isEnabled()) {
            // Only the `mapi` and `request` types receive the bundle name and component, and only
            // when common parameters are enabled.
            if ("mapi".equals(prefetchModel.requestType) || "request".equals(prefetchModel.requestType)) {
                try {
                    requestJson.put("bundleName", prefetchModel.bundleName);
                    requestJson.put("component", prefetchModel.component);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        getProvider().prefetchRequest(appContext, requestJson, prefetchModel.requestType, prefetchModel.schemaUrl, new PrefetchCallback() {
            @Override
            public void onSuccess(final JSONObject data) {
                // Results are re-posted to executor, so handler processing and model updates are
                // serialized with other prefetch work.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        prefetchModel.speedEventMap.put("endNetworkTime", System.currentTimeMillis());
                        prefetchModel.setRequestEndTime();
                        JSONObject finalData = data;
                        // Process through response handler interceptor(s)
                        if (prefetchModel.responseHandlerList != null && prefetchModel.responseHandlerList.length() > 0) {
                            for (int i = 0; i < prefetchModel.responseHandlerList.length(); i++) {
                                JSONObject handlerEntry = prefetchModel.responseHandlerList.optJSONObject(i);
                                if (handlerEntry != null) {
                                    String name = handlerEntry.optString("name");
                                    JSONObject params = handlerEntry.optJSONObject("params");
                                    finalData = PrefetchResponseRegistry.instance.processResponse(finalData, name, params, prefetchModel.schemaUrl, prefetchModel.requestMap);
                                }
                            }
                        } else {
                            // Single responseHandler
                            finalData = PrefetchResponseRegistry.instance.processResponse(finalData, prefetchModel.responseHandlerName, prefetchModel.responseHandlerParams, prefetchModel.schemaUrl, prefetchModel.requestMap);
                        }
                        // Storing the result first lets a providing model's data be published to
                        // its waiting consumers during the poll that follows.
                        prefetchModel.successCallback(finalData);
                        if (!TextUtils.isEmpty(prefetchModel.provide)) {
                            pollWaitingModels();
                        }
                    }
                });
            }

            @Override
            public void onError(final String errId, final String errMsg) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        prefetchModel.setRequestEndTime();
                        prefetchModel.failCallback(errId, errMsg);
                    }
                });
            }
        });
    }

    // endregion

    public final void prepareModel(PrefetchModel prefetchModel) {

        // Only PREPARE models proceed, so WAIT, ING and INVALID models are left as they are. This
        // makes repeated calls from pollWaitingModels harmless.
        if (prefetchModel.prefetchStatus != PrefetchStatus.PREPARE) {
            return;
        }

        provideConsumedData(prefetchModel);

        if (checkCondition(prefetchModel)) {

            PrefetchLogger.logWarning("Calculate Begin:" + prefetchModel.fullUrl + " - " + prefetchModel.requestJson);

            // The request template is resolved against the schema URI and hook into the map
            // actually sent, after consumed data was published to dataHub.
            prefetchModel.requestMap = (Map<String, Object>) PrefetchUtils.resolveJsonTree(prefetchModel.requestJson, Uri.parse(prefetchModel.schemaUrl), prefetchModel.hook);

            prefetchModel.speedEventMap.put("endParseTime", System.currentTimeMillis());
            startRequest(prefetchModel, false);
        } else {

            // A failed condition marks the model INVALID without a request. It stays in the cache,
            // where compatibility checks and the fetch methods treat it as invalid.
            prefetchModel.prefetchStatus = PrefetchStatus.INVALID;
            PrefetchLogger.logWarning("Model Invalid:" + prefetchModel.fullUrl);
            PrefetchLogger.logWarning("Calculate E:" + prefetchModel.fullUrl);
        }
    }

    // region DISK

    public PrefetchModel loadModelFromDisk(String key) {

        PrefetchModel diskModel = null;

        try {
            String json = diskStore.getString(key);

            if (TextUtils.isEmpty(json)) {
                return null;
            }

            diskModel = gson.fromJson(json, PrefetchModel.class);

            if (!TextUtils.isEmpty(diskModel.resultStr)) {

                diskModel.result = new JSONObject(diskModel.resultStr);
            }

            if (!TextUtils.isEmpty(diskModel.requestJsonStr)) {
                diskModel.requestJson = new JSONObject(diskModel.requestJsonStr);
            }

            if (!TextUtils.isEmpty(diskModel.responseHandlerParamsStr)) {

                diskModel.responseHandlerParams = new JSONObject(diskModel.responseHandlerParamsStr);
            }

            diskModel.hasFirstRequest = false;
        } catch (Exception e) {
            PrefetchLogger.logThrowable(e);
        }

        return diskModel;
    }

    public void loadDiskModels() {

        // Runs once per process. Each stored key is loaded, unexpired models go straight into the
        // cache map, and expired ones are deleted from disk.
        if (diskLoaded) {

            return;
        }

        Map<String, PrefetchModel> modelMap = PrefetchModelCache.getInstance().getModels();
        String keys = diskStore.getString("prefetch_model_url_set");

        PrefetchLogger.logWarning("Disk Load:" + keys);
        if (!TextUtils.isEmpty(keys)) {

            try {
                // Gson reads the set raw, so its elements are used as the stored String keys.
                Set<String> urlSet = gson.fromJson(keys, Set.class);

                for (String url : urlSet) {
                    PrefetchModel model = loadModelFromDisk(url);

                    if (model != null) {

                        if (model.isDataNoExpired()) {

                            modelMap.put(url, model);
                        } else {

                            diskStore.removeKey(url);
                        }
                    }
                }
            } catch (Exception e) {
                PrefetchLogger.logThrowable(e);
            }
        }

        diskLoaded = true;
    }

    /**
     * JSON fields are flattened to strings before serializing so loadModelFromDisk can rebuild
     * them, and the URL set is then rewritten.
     */
    public void saveModel(PrefetchModel prefetchModel) {

        if (prefetchModel.result != null) {
            prefetchModel.resultStr = prefetchModel.result.toString();
        }

        if (prefetchModel.requestJson != null) {
            prefetchModel.requestJsonStr = prefetchModel.requestJson.toString();
        }

        if (prefetchModel.responseHandlerParams != null) {
            prefetchModel.responseHandlerParamsStr = prefetchModel.responseHandlerParams.toString();
        }

        String model2 = gson.toJson(prefetchModel);
        diskStore.putString(prefetchModel.fullUrl, model2);
        saveModelUrlSet();
    }

    public final void saveModelUrlSet() {
        // The URL set is replaced with the cache's completed URLs each time, not appended to.
        String json = gson.toJson(PrefetchModelCache.getInstance().getCompletedUrls());
        PrefetchLogger.logWarning("Disk Write:" + json);
        diskStore.putString("prefetch_model_url_set", json);
    }

    /**
     * Builds a new monitor per call; the app id must parse as an int or this throws. The event
     * name joins the bundle and monitor names: bundle "b" and monitor "m" give `gcpn_speed_b_m`.
     * Each speed timestamp becomes a step numbered from 1 in the map's iteration order.
     */
    public final synchronized void reportSpeedEvents(Map<String, Long> speedEventMap, String bundleName, String speedMonitor, Long baseTime) {

        int index = 1;
        SpeedEventMonitor monitor = new PrefetchMonitor(appContext, Integer.parseInt(PrefetchUtils.getAppId()));
        String name = "gcpn_speed_" + bundleName + "_" + speedMonitor;
        monitor.startEvent(name, baseTime);

        for (Map.Entry<String, Long> entry : speedEventMap.entrySet()) {

            monitor.addEvent(name, index, entry.getValue());
            index++;
        }

        monitor.sendEvent(name);
    }

    // endregion

    // region STATISTICS

    public final void reportStatistics(PrefetchModel prefetchModel) {
        // Sends GCPNValid for every model. Ready and reduce times are sent only for valid fetches,
        // and the ahead, rest and await times only for DEFAULT mode. The model is then tagged and
        // recorded in the debug view.
        if (prefetchModel == null) {
            return;
        }

        MetricBuffer monitor = PrefetchMonitorHelper.getMonitor(appContext);
        monitor.addValues("GCPNValid", Arrays.asList(prefetchModel.statisticsValid ? Float.valueOf(1.0f) : Float.valueOf(0.0f)));

        if (prefetchModel.statisticsValid) {

            monitor.addValues("GCPNReady", Arrays.asList(prefetchModel.statisticsReady ? Float.valueOf(1.0f) : Float.valueOf(0.0f)))
                    .addValues("GCPNReduceTime", Arrays.asList((float) prefetchModel.getReduceTime()));

            if (prefetchModel.cacheMode == PrefetchCacheMode.DEFAULT) {

                monitor.addValues("GCPNAheadTime", Arrays.asList((float) prefetchModel.getAheadTime()))
                        .addValues("GCPNRestTime", Arrays.asList((float) prefetchModel.getRestTime()))
                        .addValues("GCPNAwaitTime", Arrays.asList((float) prefetchModel.getAwaitTime()));
            }
        }

        PrefetchCacheMode cacheMode = prefetchModel.cacheMode;

        monitor.addTags("url", prefetchModel.fullUrl)
                .addTags("originUrl", prefetchModel.originUrl)
                .addTags("biz", prefetchModel.biz)
                .addTags("bundleName", prefetchModel.bundleName)
                .addTags("component", prefetchModel.component)
                .addTags("cacheMode", cacheMode != null ? String.valueOf(cacheMode.ordinal()) : "")
                .addTags("availability", String.valueOf(prefetchModel.availability))
                .send();

        PrefetchDebug.getInstance().addModel(prefetchModel);
    }

    // endregion

    @SuppressWarnings("unchecked")
    public final boolean isModelMatch(String modelKey, JSONObject itemJson, PrefetchModel prefetchModel) {

        if (prefetchModel == null) {

            return false;
        }

        prefetchModel.isMatch = false;

        if (prefetchModel.prefetchStatus != PrefetchStatus.INVALID && prefetchModel.requestMap != null) {

            try {
                HashMap<String, Object> map1 = (HashMap<String, Object>) PrefetchUtils.resolveValue(itemJson, null, prefetchModel.hook);

                PrefetchUtils.pruneEmpty(map1, prefetchModel.filterMap);
                Map<String, Object> map2 = (Map<String, Object>) PrefetchUtils.copyMap(prefetchModel.requestMap);

                if (map2.get("headers") != null) {
                    map2.put("headers", lowerCaseKeys(map2.get("headers")));
                }
                PrefetchUtils.pruneEmpty(map2, prefetchModel.filterMap);

                if (map1.equals(map2)) {

                    PrefetchDebug.getInstance().beginRecord(prefetchModel.schemaUrl);
                    prefetchModel.isMatch = true;
                    return true;
                } else {
                    PrefetchLogger.logWarning("Compare Fail:" + prefetchModel.fullUrl + "," + map2 + "," + map1);
                    // Mismatches are recorded with the stored map first, so the debug view can
                    // show which fields differed.
                    PrefetchDebug.getInstance().recordMapPair(prefetchModel.schemaUrl, map2, map1);
                }
            } catch (Exception e) {
                PrefetchLogger.logThrowable(e);
            }
        }

        return false;
    }

    /**
     * Converts config seconds to milliseconds: 30 gives 30 000. Zero or a negative value gives 10
     * 000 for DEFAULT mode and 86 400 000 for the others.
     */
    public final long computeCacheTime(long cacheTime, PrefetchCacheMode cacheMode) {

        if (cacheTime <= 0) {

            return cacheMode == PrefetchCacheMode.DEFAULT ? DEFAULT_CACHE_TIME_MS : ONE_DAY_MS;
        }

        return cacheTime * 1000;
    }

    public final void removeCacheIfNeeded(String fullUrl, int ingnoreUpgrade) {

        // Only the disk entry is removed; a model already in memory stays until it expires.
        if (diskStore.isDirty() && ingnoreUpgrade != 1) {

            diskStore.removeKey(fullUrl);
        }
    }

    /**
     * Runs after each providing request succeeds. Every WAIT model whose dependencies are now
     * ready is promoted, and prepareModel is called on all models, although only PREPARE ones act.
     */
    public final void pollWaitingModels() {

        PrefetchLogger.logWarning("Model Polling");

        for (PrefetchModel model : PrefetchModelCache.getInstance().getModels().values()) {

            if (model.prefetchStatus == PrefetchStatus.WAIT && model.isNoPreDependent()) {

                model.prefetchStatus = PrefetchStatus.PREPARE;
                PrefetchLogger.logWarning("Model Polling S:" + model.fullUrl);
            }

            prepareModel(model);
        }
    }

    public final String getAccountId() {

        // A null or empty user id becomes "", so logged-out requests still compare equal to each
        // other.
        String accountId = getProvider().getUserId2();

        if (TextUtils.isEmpty(accountId)) {
            accountId = "";
        }

        return accountId;
    }

    public final PrefetchModel findModel(String modelKey, String schemaUrl, JSONObject itemJson) {

        // The exact key is tried first, then every `key__…` variant, and the first one that
        // matches is returned.
        PrefetchModel prefetchModel = PrefetchModelCache.getInstance().getModel(modelKey);

        if (isModelMatch(schemaUrl, itemJson, prefetchModel)) {
            return prefetchModel;
        }

        Map<String, PrefetchModel> modelMap = PrefetchModelCache.getInstance().getModels();

        for (String k : modelMap.keySet()) {
            if (k.startsWith(modelKey + KEY_SEPARATOR)) {
                prefetchModel = modelMap.get(k);
                if (isModelMatch(schemaUrl, itemJson, prefetchModel)) {
                    return prefetchModel;
                }
            }
        }

        // With no match, the last model examined (its isMatch is false) or null is returned.
        // Callers check isMatch to tell the two apart.
        PrefetchDebug.getInstance().commitMaps();
        return prefetchModel;
    }

    public boolean isPrefetchable(Uri uri) {

        return getProvider().shouldPrefetch(uri);
    }

    /**
     * No extraKey is passed, so variant keys are reached only through findModel's prefix scan.
     */
    public final String buildModelKey(JSONObject itemJson) {
        return PrefetchUtils.getRequestKey(itemJson, null);
    }

    public JsPrefetcher getDataHub() {
        return dataHub;
    }

    /* 对外接口 */

    public synchronized boolean fetch(String schema, JSONObject itemJson, @NonNull PreNetworkCallback callback) {
        return fetchWithCallback(schema, itemJson, callback);
    }

    /**
     * 返回采集数据
     *
     * @param schemaUrl
     * @param itemJson
     */
    public synchronized PrefetchModel fetchForWeb(String schemaUrl, JSONObject itemJson) {

        PrefetchModel prefetchModel;
        int availability;
        boolean flag;

        String modelKey = buildModelKey(itemJson);

        PrefetchLogger.logWarning("Web Model Fetch:" + modelKey);

        PrefetchModelCache.getInstance().removeExpired();
        prefetchModel = findModel(modelKey, schemaUrl, itemJson);

        availability = AVAILABILITY_UNKNOWN;

        // 0 ok 1 not ready 2 account mismatch 3 invalid 4 not match
        if (prefetchModel != null) {

            flag = false;

            // The checks run in order: account, then status, then request match, then readiness.
            // The first failing one decides the availability code.
            if (getAccountId().equals(prefetchModel.accountId)) {

                if (prefetchModel.prefetchStatus != PrefetchStatus.INVALID) {

                    if (prefetchModel.isMatch) {

                        if (prefetchModel.getResult() != null) {

                            availability = AVAILABILITY_OK;
                            flag = true;
                        } else if (prefetchModel.prefetchStatus == PrefetchStatus.ING && prefetchModel.callback == null) {

                            availability = AVAILABILITY_OK;
                        } else {

                            availability = AVAILABILITY_NOT_READY;
                        }
                    } else {

                        availability = AVAILABILITY_NOT_MATCH;
                    }
                } else {

                    availability = AVAILABILITY_INVALID;
                }
            } else {

                availability = AVAILABILITY_ACCOUNT_MISMATCH;
            }

            prefetchModel.statisticsValid = flag;
            prefetchModel.statisticsReady = flag;

            prefetchModel.availability = availability;
            prefetchModel.setReceiveTime();
            PrefetchDebug.getInstance().incrementPageCount(prefetchModel.statisticsValid);
        } else {

            PrefetchLogger.logWarning("Web Model Fetch E:" + modelKey + " - prefetchModel is null");
            return null;
        }

        if (flag) {
            PrefetchLogger.logWarning("Web Model Fetch S:" + modelKey);
        } else {
            PrefetchLogger.logWarning("Web Model Fetch E:" + modelKey + "-" + availability);
        }

        if (flag) {

            // DEFAULT-mode data is served once: the model is invalidated as soon as it is handed
            // out.
            if (prefetchModel.cacheMode == PrefetchCacheMode.DEFAULT) {

                prefetchModel.prefetchStatus = PrefetchStatus.INVALID;
                PrefetchLogger.logWarning("Model Invalid:" + modelKey);
            }

            reportStatistics(prefetchModel);
            refreshIfUpdate(prefetchModel);
        } else {

            // The in-flight OK case is reported and may trigger an UPDATE refresh, but the model
            // is kept rather than dropped as a failure.
            if (availability == AVAILABILITY_OK) {
                reportStatistics(prefetchModel);
                refreshIfUpdate(prefetchModel);
            } else {

                notifyFailure(prefetchModel);
            }

            return null;
        }

        return prefetchModel;
    }

    public String getProviderKey(String key) {
        return getProvider().getMainboardValue(key);
    }

    public String getProviderMeta(String bundleName, String key) {
        return getProvider().getFallbackUrl(appContext, bundleName, key);
    }

    public String applyDebugSwitch(String url) {

        // Only in debuggable builds with a loaded switch; otherwise the URL is returned unchanged.
        if (debugEnabled && debugSwitch != null) {

            url = debugSwitch.resolve(appContext, url);
        }

        return url;
    }

    public String getProviderData(String schemaPath) {
        String val = getProvider().getWhitelistedValue(schemaPath);
        return val;
    }

    public String parseProviderValue(String schemaPath, String inputStr, JSONObject itemJson) {
        // The provider receives the current activity, which may be null once it has been
        // collected.
        String val = getProvider().resolveValue(getCurrentActivity(), schemaPath, inputStr, itemJson);
        return val;
    }

    public final Activity getCurrentActivity() {
        return this.currentActivity != null ? this.currentActivity.get() : null;
    }

    /**
     * Publishes a fresh empty object under varKey first, even when the config has no var entries,
     * and then returns null for that case. Each key of each entry is resolved as a template.
     * Output that parses as a JSON object is stored as an object, and any other output, such as
     * "abc" or "123", as a string. Unresolved (null) values are skipped, and the object is
     * republished after each addition.
     */
    public final JSONObject parseVar(JSONObject config, JSONObject hook, String schemaUrl) {
        JSONArray jsonArray = config.optJSONArray("var");
        JSONObject vars = new JSONObject();
        getDataHub().injectGlobalObject(varKey, vars);
        if (jsonArray == null || jsonArray.length() < 1) {
            return null;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject varsName = jsonArray.getJSONObject(i);
                Iterator<String> iterator = varsName.keys();
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    String schemaPath = varsName.getString(item);
                    schemaPath = PrefetchUtils.resolveTemplate(schemaPath, Uri.parse(schemaUrl), hook);
                    if (schemaPath != null) {
                        try {
                            vars.put(item, new JSONObject(schemaPath));
                        } catch (JSONException e) {
                            vars.put(item, schemaPath);
                        }
                        getDataHub().injectGlobalObject(varKey, vars);
                    }
                }
            } catch (JSONException e) {
                // A malformed entry is logged and skipped, and later entries are still processed.
                PrefetchLogger.logDebug("parseVar, error:" + e.toString());
            }
        }
        return vars;
    }

}
