/*
 * Static entry point for a configuration client. init stores the application context and a
 * HornClient, releases threads blocked in awaitInit, installs a sync handler that deletes stale
 * stored configs, and starts the shared HornManager. Reads go through getCacheValue, which takes a
 * HornConfig from the shared FileConfigStorage and returns its customer string, and through
 * getBinaryPath, which treats that string as a URL and resolves it to a local file. Registration
 * and async reads build a HornController, wrap it in HornLoadOptions and queue a forced fetch on
 * the dispatcher. Outcomes are written to HornLog as LogEntry lines with a numeric code, and
 * caught throwables go to the InnerHornError reporter.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornClient;
import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.HornNonConfigCallback;
import com.meituan.android.common.horn.extra.sync.SyncHandler;
import com.meituan.android.common.horn.extra.sync.SyncManager;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.FileConfigStorage;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.android.common.horn2.storage.HornStorage;
import com.meituan.metrics.CIPCacheProtocol;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class HornFacade {
    /**
     * Checked by PatchProxy at the top of most methods below; when PatchProxy reports support for
     * a method's id, the call is dispatched through it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by setHornClient and null until then, so callers that must not see null use
     * getHornClient, which waits on initLatch.
     */
    public static HornClient hornClient;

    /**
     * Opened by setHornClient only after hornClient is assigned; a count of one means later
     * countDown calls leave it at zero, and awaitInit never blocks again once the first client is
     * set.
     */
    public static final CountDownLatch initLatch = new CountDownLatch(1); // 需要初始化信号量
    /**
     * Taken once by init through compareAndSet, so a second init call returns without touching the
     * context, the client or the dispatcher.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * This one store is handed to the dispatcher at construction; getCacheValue, getBinaryPath,
     * clearCache and the sync handler read or delete through this same instance.
     */
    public static final HornStorage storage = new FileConfigStorage();
    public static final HornManager dispatcher = new HornManager(storage);
    /**
     * Receives throwables caught in getBinaryPath, getCacheAsync and getCacheValue.
     */
    public static final HornReporter innerError = new HornReporter("InnerHornError", 20);

    public static volatile boolean initFlag = false;
    /**
     * Set once by initContext; getCacheAsync, getCacheValue and clearCache treat null here as not
     * initialised and return early.
     */
    public static Context appContext = null;
    /**
     * Empty callback used as a marker: registerWithQuery passes it when the caller has no
     * callback, registerInternal logs isPreload for it, and isDefaultCallback compares against it
     * by identity.
     */
    public static final HornCallback preloadCallback = new HornCallback() {
        @Override
        public void onChanged(boolean success, String data) {
        }
    };

    public static volatile boolean asyncEnabled = true;

    /**
     * Taken from the client in registerSyncListener; the sync handler's onReset calls connect on
     * whatever manager this field holds.
     */
    public static volatile SyncManager syncClient;

    public static volatile com.meituan.android.common.horn2.ResultListener2 latestHolder;

    /**
     * Waits on initLatch, retrying after each interrupt instead of giving up, then sets the
     * thread's interrupt flag again once the latch opens so callers still see the interruption.
     */
    public static void awaitInit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11795042)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11795042);
            return;
        }
        boolean interrupted = false;
        while (true) {
            try {
                initLatch.await();
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    // Returns the client without waiting for initialization
    public static HornClient getHorn() {
        return hornClient;
    }

    public static final HornFacade INSTANCE = new HornFacade();
    /**
     * Captured when the class is initialised, so elapsed time counts from the first use of
     * HornFacade.
     */
    public static final long LOAD_TIME = android.os.SystemClock.elapsedRealtime();
    public static volatile ResultListener2 resultListener;

    public static HornFacade getInstance() {
        return INSTANCE;
    }

    /**
     * Seconds since the SDK was loaded.
     */
    public int getElapsedSeconds() {
        // Integer division truncates, so 2,900 ms after load gives 2.
        return (int) ((android.os.SystemClock.elapsedRealtime() - LOAD_TIME) / 1000);
    }

    public static String getCachedValue(String type) {
        return getCacheValue(type);
    }

    /**
     * Returns the same object as getHorn, also without waiting, so it can be null before
     * setHornClient.
     */
    public static HornConfiguration getConfiguration() {
        return hornClient;
    }

    /**
     * Treats the type's cached value as a download URL and resolves it to a local file, returning
     * the absolute path only when the file exists and an empty string otherwise. Log codes: 0
     * found (also logs filePath), 1 empty URL, 2 storage returned no file, 3 file missing on disk,
     * 4 exception.
     */
    public static String getBinaryPath(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 11046500)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 11046500);
        }
        LogEntry log = new LogEntry(LogEvent.ACCESS_BINARY).setType(type);
        // Goes through getCacheValue, so its own ACCESS_CACHE log entry and main-thread lookup
        // rule apply too, and an uninitialised facade yields an empty URL here.
        String url = getCacheValue(type);
        if (TextUtils.isEmpty(url)) {
            log.addExtra("code", 1).addExtra("info", "url empty, return empty");
            HornLog.log(log.toString());
            return "";
        }

        int code;
        String info = null;
        String filePath = null;
        try {
            File file = storage.getResourceFile(url, type, false);
            if (file != null && file.exists()) {
                code = 0;
                filePath = file.getAbsolutePath();
            } else if (file == null) {
                code = 2;
                info = "download file null";
            } else {
                code = 3;
                info = "download file not exist";
            }
        } catch (Throwable throwable) {
            // Reporting sits inside try so that the finally still writes the log entry with code 4
            // even if reportError itself throws.
            try {
                info = throwable.toString();
                innerError.reportError(throwable);
            } finally {
                log.addExtra("code", 4);
                if (info != null) {
                    log.addExtra("info", info);
                }
                HornLog.log(log.toString());
            }
            return "";
        }
        log.addExtra("code", code);
        if (code == 0) {
            log.addExtra("filePath", filePath);
        }
        if (info != null) {
            log.addExtra("info", info);
        }
        HornLog.log(log.toString());

        return code == 0 ? filePath : "";
    }

    /**
     * Requires initContext to have run; with no context, type or callback it returns silently and
     * the callback is not handed to anyone. No lookup happens on this thread: a controller
     * wrapping the callback is queued as a forced fetch of kind cache on the dispatcher.
     */
    public static void getCacheAsync(String type, HornCallback callback) {
        if (PatchProxy.isSupport(new Object[]{type, callback}, null, changeQuickRedirect, 9524597)) {
            PatchProxy.accessDispatch(new Object[]{type, callback}, null, changeQuickRedirect, 9524597);

            return;
        }
        if (appContext == null || type == null || callback == null) {
            return;
        }
        try {
            HornLog.log(new LogEntry(LogEvent.ACCESS_CACHE_ASYNC).setType(type).addExtra("callback", callback.hashCode()).toString());
            HornController controller = new HornController.DefaultHornController(type, callback);
            controller.markRegister();
            HornLoadOptions options = new HornLoadOptions(controller).setType("cache").setForceRefresh();
            dispatcher.enqueueFetch(options);

        } catch (Throwable throwable) {
            innerError.reportError(throwable);
        }
    }

    /**
     * Returns the stored config's customer string, or an empty string when not initialised, when
     * the type is locked, when payload or customer is null, or on exception. Log codes: -1 not
     * initialised, 0 normal or locked, 1 customer null, 2 payload null, 3 exception.
     */
    public static String getCacheValue(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 4685055)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 4685055);
        }

        String result = "";
        // A null type also lands here and is logged as not initialised.
        if (appContext == null || type == null) {
            HornLog.log(new LogEntry(LogEvent.ACCESS_CACHE).setType(type)
                    .addExtra("code", -1).addExtra("info", "horn not init, return empty")
                    .toString()
            );
            return result;
        }

        int code = 0;
        String info = null;
        long version = 0L;
        String etag = null;
        boolean oldDomain = false;
        LogEntry log = new LogEntry(LogEvent.ACCESS_CACHE).setType(type);
        try {
            HornRefactorConfig config = HornRefactorConfig.getConfig();
            // Locked types skip storage entirely and report version -2 to the cache SDK; code
            // stays 0, so the log also carries the default version 0, null eTag and oldDomain
            // false while the result is empty.
            if (config != null && config.enableHornLock && HornLockManager.getInstance().isInLockList(type)) {
                log.addExtra("hornLock", "accessCache");
                notifyCacheSdk(type, "-2", "cache");
            } else {
                // Main-thread callers read with mode 2 and other threads with mode 0.
                boolean fromCache = Looper.getMainLooper() == Looper.myLooper();
                HornConfig cache = storage.getConfig(type, fromCache ? 2 : 0);
                if (cache.payload != null) {
                    if (cache.customer != null) {
                        version = cache.version;
                        etag = cache.etag;
                        oldDomain = cache.oldDomain;
                        // The cache SDK is told the version only when a customer value exists, and
                        // before the value is returned.
                        notifyCacheSdk(type, String.valueOf(version), "cache");
                        result = cache.customer;
                    } else {
                        code = 1;
                        info = "customer null, return empty";
                    }

                } else {
                    code = 2;
                    info = "token null, return empty";
                }
            }
        } catch (Throwable throwable) {
            code = 3;
            // As in getBinaryPath, the finally guarantees the log line even if reportError throws;
            // the method then returns empty.
            try {
                info = throwable.toString();
                innerError.reportError(throwable);
            } finally {
                log.addExtra("code", code);
                if (info != null) {
                    log.addExtra("info", info);
                }
                HornLog.log(log.toString());
            }
            return "";
        }
        log.addExtra("code", code);
        if (code == 0) {
            log.addExtra("version", version).addExtra("eTag", etag).addExtra("oldDomain", oldDomain);
        }
        if (info != null) {
            log.addExtra("info", info);
        }
        HornLog.log(log.toString());

        return result;

    }

    /**
     * Nothing runs on the caller's thread: both steps are queued together on the dispatcher's
     * tracker, so storage is initialised with the context before the per-type cache flag is set. A
     * null context or type queues nothing. The class-level lock is the same one registerWithQuery
     * and registerInternal take.
     */
    public static synchronized void initStorage(final Context context, final String type, final boolean useCache) {
        if (PatchProxy.isSupport(new Object[]{context, type, new Byte(useCache ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10020085)) {
            PatchProxy.accessDispatch(new Object[]{context, type, new Byte(useCache ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10020085);

            return;
        }
        if (context == null || type == null) {
            return;
        }
        dispatcher.tracker.enqueue(new Runnable() {
            @Override
            public void run() {
                HornFacade.storage.init(context);
                HornFacade.storage.setUseCache(type, useCache);
            }
        });
    }

    public static void setLogEnabled(Context context, boolean enabled) {
    }

    public static void disableAsync() {
        asyncEnabled = false;
    }

    /**
     * Identity check, so only the shared preloadCallback instance counts; a different empty
     * callback does not.
     */
    public static boolean isDefaultCallback(@Nullable HornCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, 9499468)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, 9499468);
        }
        return callback == preloadCallback;
    }

    /**
     * Blocks the calling thread until setHornClient has run; if no client is ever set, the call
     * never returns.
     */
    @NonNull
    public static HornClient getHornClient() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8689742)) {
            return (HornClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8689742);
        }
        awaitInit();
        return hornClient;
    }

    public static boolean containsKey(@NonNull String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 9705407)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 9705407);
        }
        // Answers from the dispatcher's registry, not from storage.
        return dispatcher.containsConfig(type);
    }

    /**
     * Only the context is null-checked; the clear flag goes straight to storage as the
     * clean-cache-needed setting.
     */
    public static void setCacheEnabled(Context context, boolean clear) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(clear ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 739258)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(clear ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 739258);
            return;
        }
        if (context == null) {
            return;
        }
        storage.setCleanCacheNeeded(clear);
    }

    /**
     * hornClient is assigned before the latch opens, so threads released from awaitInit read the
     * new client. init calls this once; a direct call also opens the latch and installs a sync
     * handler.
     */
    public static void setHornClient(@NonNull HornClient client) {
        if (PatchProxy.isSupport(new Object[]{client}, null, changeQuickRedirect, 2721197)) {
            PatchProxy.accessDispatch(new Object[]{client}, null, changeQuickRedirect, 2721197);
            return;
        }
        hornClient = client;
        initLatch.countDown();
        registerSyncListener();
    }

    /**
     * The first stored context wins and later calls keep it. The application context is preferred,
     * falling back to the given context when getApplicationContext returns null.
     */
    public static void initContext(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13983398)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13983398);
            return;
        }
        if (appContext != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        HornFacade.appContext = appContext == null ? context : appContext;
        LogEntry.processName = ProcessUtils.getCurrentProcessName();
    }

    /**
     * Null arguments return before the flag is taken, so a later valid call can still initialise.
     * The order matters: the context first, so cache reads stop taking the not-initialised path;
     * then the client, which releases awaitInit waiters and installs the sync handler; and the
     * dispatcher start last.
     */
    public static void init(Context context, HornClient client) {
        if (PatchProxy.isSupport(new Object[]{context, client}, null, changeQuickRedirect, 14399871)) {
            PatchProxy.accessDispatch(new Object[]{context, client}, null, changeQuickRedirect, 14399871);
            return;
        }
        if (context == null || client == null) {
            return;
        }
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // Set here as well as in initContext because initContext returns early when a context is
        // already stored.
        LogEntry.processName = ProcessUtils.getCurrentProcessName();
        initContext(context);
        setHornClient(client);
        dispatcher.start();
    }

    /**
     * Reads hornClient once into a local, so the null check and the use see the same client. Does
     * nothing when there is no client or it supplies no sync manager.
     */
    public static void registerSyncListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10845743)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10845743);
            return;
        }
        HornClient client = hornClient;
        if (client == null) {
            return;
        }
        syncClient = client.getSyncManager();
        if (syncClient == null) {
            return;
        }
        syncClient.addHandler(new SyncHandler() {
            @Override
            public void onUpdate(@NonNull String type, long version) {
                // A stored type is removed when its cached version is not newer than the pushed
                // one: cached 5 with pushed 7 removes it, cached 7 with pushed 7 removes it, and
                // cached 8 with pushed 7 keeps it.
                HornStorage storage = HornFacade.storage;
                HornConfig config = storage.getConfig(type, 0);
                HornLog.log(new LogEntry(LogEvent.PIKE_CLEAN_CACHE).setType(type)
                        .addExtra("cacheVersion", config.version)
                        .addExtra("cleanVersion", version)
                        .toString());
                if (config.version <= version) {
                    // The test report is sent only when the client has a reporter; removal happens
                    // either way.
                    if (HornFacade.getHorn().getReporter() != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", type);
                        map.put("cleanVersion", version);
                        HornFacade.getHorn().getReporter().report("horn_test_pike_clean", map);
                    }
                    storage.remove(type);
                }
            }

            @Override
            public void onReset() {
                // A reset reconnects through the shared syncClient field, which holds the manager
                // from the latest registerSyncListener call.
                HornFacade.syncClient.connect();
            }
        });
        syncClient.setStore(new HornSyncAdapter());
    }

    /**
     * Silently skipped before initContext, for a null type, or when HornUtils.canClearCache
     * refuses for this context.
     */
    public static void clearCache(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 12267693)) {
            PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 12267693);
            return;
        }
        if (appContext == null || type == null) {
            return;
        }
        if (!HornUtils.canClearCache(appContext)) {
            return;
        }
        storage.remove(type);
    }

    /**
     * Forwards a type, version and timing label to the first CIPCacheProtocol service registered
     * under metrics_horn_cache_protocol. It does nothing for an empty type or version, when the
     * refactor config is absent or has enableNotifyCacheSDK off, or when no service, or a null
     * first service, is found. getCacheValue passes the stored version, or -2 for locked types,
     * with timing cache.
     */
    public static void notifyCacheSdk(String type, String version, String timing) {
        if (PatchProxy.isSupport(new Object[]{type, version, timing}, null, changeQuickRedirect, 1850216)) {
            PatchProxy.accessDispatch(new Object[]{type, version, timing}, null, changeQuickRedirect, 1850216);
            return;
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(version)) {
            return;
        }
        HornRefactorConfig config = HornRefactorConfig.getConfig();
        if (config == null || !config.enableNotifyCacheSDK) {
            return;
        }
        List cacheProtocols = ServiceRegistry.loadServices(CIPCacheProtocol.class, "metrics_horn_cache_protocol");
        if (cacheProtocols == null || cacheProtocols.isEmpty()) {
            return;
        }
        CIPCacheProtocol cipCacheProtocol = (CIPCacheProtocol) cacheProtocols.get(0);
        if (cipCacheProtocol == null) {
            return;
        }
        HashMap<String, String> configItem = new HashMap<>();
        configItem.put("type", type);
        configItem.put("version", version);
        configItem.put("from", timing);
        cipCacheProtocol.applyConfig(configItem);
    }

    /**
     * Each type goes through register with no query and ends in registerInternal with
     * preloadCallback and isConfig true; a null array is ignored, but null elements are passed on.
     */
    public static void registerAll(String... types) {
        if (PatchProxy.isSupport(new Object[]{types}, null, changeQuickRedirect, 3654189)) {
            PatchProxy.accessDispatch(new Object[]{types}, null, changeQuickRedirect, 3654189);
            return;
        }
        if (types == null) {
            return;
        }
        int length = types.length;
        int i = 0;
        while (i < length) {
            register(types[i], null);
            ++i;
        }
    }

    /**
     * Uses preloadCallback, so no caller callback is attached and the registration is logged as a
     * preload. Like registerInternal it is synchronized on the class, so the nested call re-enters
     * the same lock.
     */
    public static synchronized void registerWithQuery(String type, Map<String, Object> query) {
        if (PatchProxy.isSupport(new Object[]{type, query}, null, changeQuickRedirect, 12862598)) {
            PatchProxy.accessDispatch(new Object[]{type, query}, null, changeQuickRedirect, 12862598);
            return;
        }
        registerInternal(type, preloadCallback, query, true);
    }

    /**
     * Takes a raw Map and hands it unchecked to the typed overload.
     */
    public static void register(String type, Map query) {
        if (PatchProxy.isSupport(new Object[]{type, query}, null, changeQuickRedirect, 2941705)) {
            PatchProxy.accessDispatch(new Object[]{type, query}, null, changeQuickRedirect, 2941705);
            return;
        }
        registerWithQuery(type, query);
    }

    public static void registerConfig(String type, HornCallback callback) {
        if (PatchProxy.isSupport(new Object[]{type, callback}, null, changeQuickRedirect, 7255362)) {
            PatchProxy.accessDispatch(new Object[]{type, callback}, null, changeQuickRedirect, 7255362);
            return;
        }
        registerInternal(type, callback, null, true);
    }

    public static void registerConfigWithQuery(String type, HornCallback callback, Map<String, Object> query) {
        if (PatchProxy.isSupport(new Object[]{type, callback, query}, null, changeQuickRedirect, 16685256)) {
            PatchProxy.accessDispatch(new Object[]{type, callback, query}, null, changeQuickRedirect, 16685256);
            return;
        }
        registerInternal(type, callback, query, true);
    }

    /**
     * HornNonConfigCallback is accepted where registerInternal expects a HornCallback, so it is a
     * HornCallback type; these variants pass isConfig false.
     */
    public static void registerNonConfig(String type, HornNonConfigCallback listener) {
        if (PatchProxy.isSupport(new Object[]{type, listener}, null, changeQuickRedirect, 7081685)) {
            PatchProxy.accessDispatch(new Object[]{type, listener}, null, changeQuickRedirect, 7081685);
            return;
        }
        registerInternal(type, listener, null, false);
    }

    public static void registerNonConfigWithQuery(String type, HornNonConfigCallback listener, Map<String, Object> query) {
        if (PatchProxy.isSupport(new Object[]{type, listener, query}, null, changeQuickRedirect, 4121194)) {
            PatchProxy.accessDispatch(new Object[]{type, listener, query}, null, changeQuickRedirect, 4121194);
            return;
        }
        registerInternal(type, listener, query, false);
    }

    /**
     * Each register method above ends here. It logs the registration, with callback hash 0 for a
     * null callback and the query when one is given. It then builds a controller marked as
     * registered with the query as its params, adds it to the dispatcher's registry, and only then
     * queues a forced fetch of kind register for it. The class-level lock stops
     * register-then-fetch pairs from concurrent registerInternal calls from interleaving.
     */
    public static synchronized void registerInternal(String type, HornCallback callback, Map<String, Object> query, boolean isConfig) {
        if (PatchProxy.isSupport(new Object[]{type, callback, query, new Byte(isConfig ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9817849)) {
            PatchProxy.accessDispatch(new Object[]{type, callback, query, new Byte(isConfig ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9817849);

            return;
        }
        LogEntry log = new LogEntry(LogEvent.REGISTER).setType(type).addExtra("callback", callback == null ? 0 : callback.hashCode()).addExtra("isConf", isConfig);
        if (callback == preloadCallback) {
            log.addExtra("isPreload", Boolean.TRUE);
        }
        if (query != null) {
            log.addExtra("query", query);
        }
        HornLog.log(log.toString());
        HornController controller = new HornController.DefaultHornController(type, callback).markRegister();
        controller.setParams(query);
        dispatcher.registerConfig(controller);
        HornLoadOptions options = new HornLoadOptions(controller).setType("register").setForceRefresh();
        dispatcher.enqueueFetch(options);
    }
}
