/*
 * Keeps one entry per registered config name and routes every fetch request for those configs
 * through the PatchProxy hook, a startup queue, throttling, sampling and the fetch paths.
 * prepare() builds monitor, pikeController, fetcher and pollScheduler on the worker pool and hands
 * this manager to HornScheduler as its callbacks. Requests from enqueueFetch wait in pendingQueue
 * until initialFetch and then updateConfig drain it as "FirstBatch" and "SecondBatch"; after that
 * they go straight to workerExecutor. fetchBatch and fetchSingle pick between the pikeController
 * sync path and the fetcher network path, and refreshPeriodically polls due entries. Fetch
 * outcomes come back through applyFromCache and applyFromNet, which update the shared entry and
 * run the controller's callback on callbackExecutor.
 */
package com.meituan.android.common.horn2;

import android.app.Application;
import android.content.Context;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.extra.lifecycle.AppLifecycleListener;
import com.meituan.android.common.horn.extra.monitor.HornMonitor;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.bean.ReachReportConfig;
import com.meituan.android.common.horn2.storage.FileConfigStorage;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.android.common.horn2.storage.HornDebugStorage;
import com.meituan.android.common.horn2.storage.HornStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HornManager implements HornScheduler.Callbacks, AppLifecycleListener {
    /**
     * Checked at the start of nearly every method through PatchProxy.isSupport. When that reports
     * support, the arguments go to PatchProxy.accessDispatch and the rest of the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true only at the end of updateConfig. It is volatile so that isInitialized on any
     * thread sees the write.
     */
    public static volatile boolean initialized;
    /**
     * Stays null until prepare's worker task assigns it. While it is null, logFetchEvent,
     * logEvent, recordDuration and reportAffordConfig do nothing.
     */
    public HornMonitor monitor;
    /**
     * Created in prepare's worker task. updateConfig starts it and has no null check, so that task
     * must run first.
     */
    @VisibleForTesting
    public SharkPushHandler pollScheduler;
    /**
     * Created in prepare's worker task. The new-pike branches check it for null, but the other
     * fetch paths and the getters below call it directly.
     */
    @VisibleForTesting
    public HornServiceController fetcher;
    /**
     * Created in prepare's worker task. decideGray, refreshPeriodically, updateConfig and the old
     * fetch branches use it without a null check.
     */
    @VisibleForTesting
    public HornRuntime pikeController;
    /**
     * Guards swaps of pendingQueue. enqueueFetch takes the read lock to add, so many callers can
     * add to the concurrent queue at once. initialFetch and updateConfig take the write lock to
     * replace the queue, so no add can land in a queue that has just been handed off.
     */
    public ReadWriteLock queueLock;
    /**
     * queue只在updateConfig之前生效，之后置为null，直接提交到线程池
     */
    @GuardedBy("mLaunchLock")
    public Queue<HornLoadOptions> pendingQueue;
    /**
     * Keyed by config name. Each entry holds the registered controller, the last fetch time used
     * for throttling, the sampling decision and the last known version and etag.
     */
    public Map<String, HornConfigEntry> configs;
    /**
     * 收到生命周期回调前为true
     */
    public boolean active;
    /**
     * Shared by every decideGray call. Each entry draws from it at most once, inside a lock on
     * that entry.
     */
    public Random random;
    /**
     * fetchBatch and fetchSingle drain it before doing any work.
     */
    public RunnableQueue tracker;
    /**
     * Reports failures from consumeParams and from queued fetches, wrapped in a RuntimeException
     * whose message is the controller name.
     */
    public HornReporter exceptionReporter;
    public HornStorage storage;
    /**
     * Runs controller result callbacks from notifyResult, so they never run on the thread that
     * finished the fetch.
     */
    public ExecutorService callbackExecutor;
    /**
     * Runs prepare's setup task and every fetch enqueued after updateConfig has nulled
     * pendingQueue.
     */
    public ExecutorService workerExecutor;

    /**
     * Sets up only in-memory state and the two thread pools. The components that need the app
     * context or the monitor are built later, in prepare.
     */
    public HornManager(@NonNull final HornStorage storage) {
        Object[] args = {storage};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10406949)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10406949);
            return;
        }
        queueLock = new ReentrantReadWriteLock();
        pendingQueue = new ConcurrentLinkedQueue<>();
        configs = new ConcurrentHashMap<>();
        // active starts true and is set false by the first onForeground or onBackground. Only the
        // first-fetch branch of isFetchThrottled reads it.
        active = true;
        random = new Random();
        tracker = new RunnableQueue();
        exceptionReporter = new HornReporter("manager", 4);

        this.storage = storage;
        callbackExecutor = Jarvis.newFixedThreadPool("horn-callback", 10);
        workerExecutor = Jarvis.newFixedThreadPool("horn-worker", 10);
    }

    public final void logFetchEvent(@NonNull final LogEvent event,
                                    @NonNull final HornLoadOptions config,
                                    final String triggerSource) {
        Object[] args = {event, config, triggerSource};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5977755)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5977755);
            return;
        }

        // The field is read once into a local, so a concurrent assignment in prepare cannot change
        // it between the null check and the log call.
        final HornMonitor horn = this.monitor;
        if (horn != null) {
            // The entry records the controller name as its type, the request's type as "source",
            // and the caller's trigger.
            final LogEntry logEntry = new LogEntry(event)
                    .setType(config.controller.name)
                    .addExtra("source", config.type)
                    .addExtra("triggerSource", triggerSource);
            horn.log(logEntry.toString());
        }
    }

    public final void logEvent(@NonNull final LogEvent event,
                               @NonNull final HornLoadOptions config) {
        Object[] args = {event, config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2295827)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2295827);
            return;
        }

        // Same as logFetchEvent but without a trigger source; the fetchSingle paths use it.
        final HornMonitor horn = this.monitor;
        if (horn != null) {
            final LogEntry logEntry = new LogEntry(event)
                    .setType(config.controller.name)
                    .addExtra("source", config.type);
            horn.log(logEntry.toString());
        }
    }

    /**
     * 标记配置已拉取
     */
    public void markUpdated(@NonNull HornLoadOptions param) {
        Object[] args = {param};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11780717)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11780717);
            return;
        }

        // An unregistered name is ignored.
        HornConfigEntry deferred = this.configs.get(param.controller.name);
        if (deferred != null) {
            deferred.markFetched();
            // Under new pike the stored time for this name is set to 1. isFetchThrottled then
            // never throttles the name, and refreshPeriodically keeps polling it even in debug
            // mode.
            HornRefactorConfig refactorTest = HornRefactorConfig.getConfig();
            if (refactorTest != null && refactorTest.enableNewPike) {
                storage.setLong(deferred.name, 1);
            }
        }
    }

    @WorkerThread
    public final void fetchBatch(@NonNull List<HornLoadOptions> configs, final String triggerSource) {
        Object[] args = {configs, triggerSource};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12219654)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12219654);
            return;
        }

        // The tracker is drained even when the list is empty, before the early return.
        tracker.drainQueue();
        if (configs.isEmpty()) {
            return;
        }

        // A poll-triggered batch skips the pikeController sync path for debug keys in both
        // branches.
        boolean poll = TextUtils.equals("poll", triggerSource);
        HornRefactorConfig refactorTest = HornRefactorConfig.getConfig();
        // New-pike branch: the whole list goes to the network in one call. Afterwards each option
        // is released, and non-poll debug keys are also handed to pikeController with no backup
        // runnable.
        if (refactorTest != null && refactorTest.enableNewPike) {
            try {
                if (fetcher != null) {
                    fetcher.fetchConfigs(configs, triggerSource, poll);
                }
            } finally {
                for (final HornLoadOptions config : configs) {
                    if (config != null) {
                        config.release();
                        if (pikeController != null
                                && pikeController.isDebugKey(config.controller.name)
                                && !poll) {
                            pikeController.runSafely(config, null);
                        }
                    }
                }
            }
            return;
        }

        // With the push-pull strategy on, a non-poll debug key goes into the network batch and
        // also through the sync path. Without it, a non-poll debug key only goes through the sync
        // path.
        boolean optimization = refactorTest != null
                && refactorTest.isEnablePushPullStrategy();
        List<HornLoadOptions> keys = new ArrayList<>();
        for (final HornLoadOptions config : configs) {
            // This branch relies on prepare's worker task having created pikeController and
            // fetcher, since neither is checked for null here.
            if (pikeController.isDebugKey(config.controller.name) && !poll) {
                if (optimization) {
                    logFetchEvent(LogEvent.MERGE_FETCH, config, triggerSource);
                    keys.add(config);
                }
                logFetchEvent(LogEvent.MERGE_FETCH_SYNC, config, triggerSource);
                // The runnable is the backup for when the sync path doesn't deliver. It prefixes
                // the type, so "FirstBatch" becomes "backup-FirstBatch", fetches this one config
                // alone and then releases it.
                pikeController.runSafely(config, new Runnable() {
                    @Override
                    public void run() {
                        logFetchEvent(
                                LogEvent.MERGE_FETCH_SYNC_BACKUP, config, triggerSource);
                        try {
                            config.type = "backup-" + config.type;
                            fetcher.fetchConfig(config);
                        } finally {
                            config.release();
                        }
                    }
                });
            } else {
                logFetchEvent(LogEvent.MERGE_FETCH, config, triggerSource);
                keys.add(config);
            }
        }
        // refresh runs after every config has been routed, even when no config goes to the
        // network.
        pikeController.refresh();
        if (keys.isEmpty()) {
            return;
        }

        // The finally releases each option in the network batch, even if fetchConfigs throws.
        try {
            fetcher.fetchConfigs(keys, triggerSource, poll);
        } finally {
            for (final HornLoadOptions key : keys) {
                key.release();
            }
        }
    }

    public final void recordDuration(@NonNull List<HornLoadOptions> configs) {
        Object[] args = {configs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 45057)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 45057);
            return;
        }

        final HornMonitor horn = monitor;
        if (horn == null) {
            return;
        }

        // A timestamp of zero or less skips both consumeParams and sampling for the whole batch.
        final long current = horn.getTimestamp();
        if (current <= 0) {
            return;
        }

        for (final HornLoadOptions param : configs) {
            try {
                // If consumeParams fails, the error is reported and decideGray is skipped for that
                // option only; the rest of the batch continues.
                param.controller.consumeParams();
            } catch (Throwable t) {
                exceptionReporter.reportError(new RuntimeException(param.controller.name, t));
                continue;
            }

            decideGray(param, current);
        }
    }

    /**
     * Before updateConfig the request waits in pendingQueue for a batch; after it, the request
     * runs alone on workerExecutor through fetchSingle.
     */
    public void enqueueFetch(@NonNull final HornLoadOptions config) {
        Object[] args = {config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6202758)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6202758);
            return;
        }

        // This first check is unlocked so that requests after updateConfig don't take the lock.
        // The second check, under the read lock, catches updateConfig nulling the queue in
        // between.
        if (pendingQueue != null) {
            final Lock lock = queueLock.readLock();
            lock.lock();
            try {
                if (pendingQueue != null) {
                    pendingQueue.add(config);
                    return;
                }
            } finally {
                lock.unlock();
            }
        }
        workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Here the monitor's timestamp is passed without the positive check that
                // recordDuration applies. A value of zero or less makes decideGray's draw always
                // false for non-debug keys.
                if (monitor != null) {
                    decideGray(config, monitor.getTimestamp());
                }
                try {
                    config.controller.consumeParams();
                    fetchSingle(config);
                } catch (Throwable t) {
                    // Any failure from consumeParams or fetchSingle is reported with the
                    // controller name, so the worker thread survives it.
                    exceptionReporter.reportError(new RuntimeException(config.controller.name, t));
                }
            }
        });
    }

    /**
     * Every push is logged, but only a registered name with a controller leads to a fetch. The
     * push's eTag becomes the request type, and the request is forced to refresh.
     */
    public void onPush(@NonNull String api, String eTag) {
        Object[] args = {api, eTag};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1693851)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1693851);
            return;
        }

        HornLog.log(new LogEntry(LogEvent.SHARK_PUSH_RECEIVE).setType(api).toString());
        final HornConfigEntry entry = configs.get(api);
        if (entry != null) {
            HornController one = entry.getConfig();
            if (one != null) {
                HornLoadOptions params = new HornLoadOptions(one)
                        .setType(eTag)
                        .setForceRefresh()
                        .stopListening();
                enqueueFetch(params);
            }
        }
    }

    /**
     * Registering a name that already exists keeps the existing entry, with its fetch time and
     * sampling decision. The entry's controller is replaced only when the new controller reports
     * no callback available. A new name gets a fresh entry and its controller is marked as the
     * first registration.
     */
    public void registerConfig(HornController one) {
        Object[] args = {one};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14868389)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14868389);
            return;
        }

        HornConfigEntry deferred = configs.get(one.name);
        if (deferred != null) {
            if (!one.isCallbackAvailable()) {
                deferred.setConfig(one);
            }
        } else {
            HornConfigEntry entry = new HornConfigEntry(one.name);
            entry.setConfig(one);
            one.setFirstRegister();
            configs.put(one.name, entry);
        }
    }

    /**
     * 针对配置下发的触达和消费
     */
    public void reportAffordConfig(String name, long version, String eTag, String triggerMode) {
        Object[] args = {name, Long.valueOf(version), eTag, triggerMode};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15067515)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15067515);
            return;
        }

        // Nothing is sent before the monitor exists or when the version is 0 or negative. A null
        // eTag is sent as the text "null". triggerMode is "1" from applyFromNet and "2" from
        // polling.
        if (monitor != null && version > 0) {
            Map<String, Object> params = new HashMap<>(5);
            params.put("sdkVersion", "0.4.7");
            params.put("name", name);
            params.put("version", String.valueOf(version));
            params.put("etag", String.valueOf(eTag));
            params.put("triggerMode", triggerMode);
            monitor.reportMetric("horn.afford.config", params);
        }
    }

    /**
     * The sampling decision is made once per entry and then kept: null means not yet decided. The
     * synchronized re-check makes concurrent callers draw only once. A non-debug entry is in when
     * random.nextInt(100000) < point. For example, point 500 lets about 500 of every 100000
     * entries in, any point of 100000 or more lets every entry in, and a point of 0 or less lets
     * none in.
     */
    public final void decideGray(HornLoadOptions param, long point) {
        Object[] args = {param, Long.valueOf(point)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6383485)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6383485);
            return;
        }

        final HornConfigEntry config = configs.get(param.controller.name);
        if (config != null) {
            if (config.loaded == null) {
                synchronized (config) {
                    if (config.loaded == null) {
                        if (pikeController.isDebugKey(config.name)) {
                            // debug key 总是命中采样
                            config.loaded = true;
                        } else {
                            config.loaded = random.nextInt(100000) < point;
                        }
                    }
                }
            }
            // Each call for an entry whose decision is true reports a mark, not only the call that
            // made the decision.
            if (config.loaded.booleanValue()) {
                param.controller.reportMark();
            }
        }
    }

    /**
     * A true result means the fetch should not go to the network now. Debug configs depend only on
     * the debug storage, or are always throttled before HornFacade is initialized. Configs with no
     * payload and unregistered names are never throttled.
     */
    public boolean isFetchThrottled(@NonNull HornConfig one, @NonNull FetchRecord record) {
        Object[] args = {one, record};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15997961)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15997961);
        }

        if (one.debug != null) {
            if (HornFacade.initFlag) {
                return HornDebugStorage.isUseLocalConfig(one.name);
            } else {
                return true;
            }
        }
        if (one.payload == null) {
            return false;
        }
        final HornConfigEntry entry = configs.get(one.name);
        if (entry == null) {
            return false;
        }
        long current = HornUtils.currentTime();
        Context context = HornFacade.appContext;
        // In the main process the stored time is ignored. In other processes the persisted time
        // counts too, so a fetch recorded elsewhere can throttle here.
        long last = ProcessUtils.isMainProcess(context)
                ? 0 : storage.getLong(one.name);
        // Locking the entry makes the read, compare and update of fetchTime atomic against other
        // callers for the same name.
        synchronized (entry) {
            entry.fetchTime = Math.max(last, entry.fetchTime);
            HornRefactorConfig hornConfig = HornRefactorConfig.getConfig();
            if (hornConfig != null && hornConfig.enableNewPike && entry.fetchTime == 1) {
                return false;
            }
            // When no fetch time is recorded yet, the first request is throttled only when storage
            // says its cache needs cleaning and no lifecycle callback has arrived yet.
            if (entry.fetchTime == 0) {
                // 首次请求，记录并持久化fetchTime
                entry.fetchTime = current;
                storage.setLong(one.name, current);
                if (HornFacade.initFlag) {
                    HornDebugStorage.setLastRequestTime(one.name, new Date().getTime());
                }
                return storage.isCleanCacheNeeded() && active;
            }
            long interval = current - entry.fetchTime;
            record.interval = interval;
            // Multiplying by 60L makes the product long. For example, a cacheDuration of 5 gives
            // 300000 ms: a fetch 120000 ms after the last one is throttled, and one 400000 ms
            // after goes ahead.
            long bound = one.cacheDuration * 60L * 1000L;
            // 距上次请求未超过cacheDuration（分钟），节流
            if (interval < bound) {
                return true;
            }
            // Only an unthrottled fetch moves the window forward, so a throttled request doesn't
            // extend the wait.
            entry.fetchTime = current;
            storage.setLong(one.name, current);
            if (HornFacade.initFlag) {
                HornDebugStorage.setLastRequestTime(one.name, new Date().getTime());
            }
            return false;
        }
    }

    @WorkerThread
    public final void fetchSingle(@NonNull HornLoadOptions param) {
        Object[] args = {param};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14072920)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14072920);
            return;
        }

        tracker.drainQueue();
        HornRefactorConfig refactorTest = HornRefactorConfig.getConfig();
        if (refactorTest != null && refactorTest.enableNewPike) {
            logEvent(LogEvent.SINGLE_FETCH, param);
            try {
                if (fetcher != null) {
                    fetcher.fetchConfig(param);
                }
            } finally {
                param.release();
                if (pikeController != null
                        && pikeController.isDebugKey(param.controller.name)) {
                    pikeController.runSafely(param, null);
                }
            }
            return;
        }

        if (pikeController.isDebugKey(param.controller.name)) {
            if (refactorTest != null && refactorTest.isEnablePushPullStrategy()) {
                logEvent(LogEvent.SINGLE_FETCH, param);
                try {
                    fetcher.fetchConfig(param);
                } finally {
                    param.release();
                }
            }
            logEvent(LogEvent.SINGLE_FETCH_SYNC, param);
            pikeController.runSafely(param, new Runnable() {
                @Override
                public void run() {
                    logEvent(LogEvent.SINGLE_FETCH_SYNC_BACKUP, param);
                    try {
                        param.type = "backup-" + param.type;
                        fetcher.fetchConfig(param);
                    } finally {
                        param.release();
                    }
                }
            });
        } else {
            logEvent(LogEvent.SINGLE_FETCH, param);
            try {
                fetcher.fetchConfig(param);
            } finally {
                param.release();
            }
        }
    }

    @Nullable
    public HornLoadOptions getConfig(@NonNull String type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6668729)) {
            return (HornLoadOptions) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6668729);
        }

        HornConfigEntry config = configs.get(type);
        if (config != null) {
            HornController one = config.getConfig();
            if (one != null) {
                one.consumeParams();
                return new HornLoadOptions(one);
            }
        }
        return null;
    }

    /**
     * Restarts this name's throttle window in memory and in storage, as if a fetch had just
     * happened. An unknown name is ignored.
     */
    public void touchConfig(@NonNull String api) {
        Object[] args = {api};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4359191)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4359191);
            return;
        }

        HornConfigEntry config = configs.get(api);
        if (config == null) {
            return;
        }

        long now = HornUtils.currentTime();
        config.fetchTime = now;
        storage.setLong(api, now);
    }

    /**
     * The entry is updated and true is returned only when the incoming version is newer. For
     * example, with a local version of 3, version 5 is stored and returns true, and a second 5
     * then returns false. A null config or an unknown name returns false.
     */
    public boolean syncVersion(@NonNull String api, HornConfig config) {
        Object[] args = {api, config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3927853)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3927853);
        }

        HornConfigEntry entry = configs.get(api);
        if (entry == null || config == null) {
            return false;
        }
        long deferred = entry.updateTime;
        long current = config.version;
        HornLog.log("syncVersionIPC type: " + api + " version: " + current + " localVersion: " + deferred);
        // 仅在版本更新时同步
        if (deferred < current) {
            entry.updateTime = current;
            entry.path = config.etag;
            return true;
        }
        return false;
    }

    @Override
    public void prepare() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5154039)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5154039);
            return;
        }

        Context context = HornFacade.appContext;
        if (context instanceof Application) {
            HornFacade.getHorn().getLifecycleManager().register((Application) context, HornManager.this);
        }

        storage.init(HornFacade.appContext);
        workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                monitor = HornFacade.getHorn().getMonitor();
                HornLog.monitor = monitor;
                final LogEntry logEntry = new LogEntry(LogEvent.SDK_INIT).setType("inner_logic");
                HornRefactorConfig refactor = HornRefactorConfig.getConfig();
                if (refactor != null && refactor.enableNewPike) {
                    // LogEntry.isNewPike is only ever set to true here, never cleared.
                    LogEntry.isNewPike = true;
                }
                HornLog.log(logEntry.toString());
                HornRefactorConfig lockConfig = HornRefactorConfig.getConfig();
                if (lockConfig != null && lockConfig.enableHornLock) {
                    HornLockManager.getInstance().initHornLock();
                }
                // pikeController and fetcher are built before the scheduler so that its callbacks
                // into this manager find them set.
                pikeController = new HornSyncManager(HornManager.this, storage, HornFacade.getHorn().getPikeClient());
                if (storage instanceof FileConfigStorage) {
                    ((FileConfigStorage) storage).setMonitor(monitor);
                }
                fetcher = new HornServiceController(HornManager.this, storage);
                pollScheduler = new SharkPushHandler(HornManager.this, HornFacade.appContext);
                new HornScheduler(HornManager.this).scheduleTasks();
            }
        });
    }

    @Override
    public void refreshPeriodically() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5850961)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5850961);
            return;
        }

        List<HornLoadOptions> ready = new ArrayList<>();
        long now = HornUtils.currentTime();
        boolean report = false;
        if (HornRefactorConfig.enableReachReport()) {
            HornRefactorConfig horn = HornRefactorConfig.getConfig();
            ReachReportConfig rconfig = horn.reachReportConfig;
            if (rconfig != null && rconfig.shouldSample() && rconfig.shouldReportOnPoll()) {
                report = true;
            }
        }
        // Values of a ConcurrentHashMap are never null, so this check never skips anything.
        for (final HornConfigEntry config : configs.values()) {
            if (config == null) {
                continue;
            }
            if (report) {
                HornConfig one = storage.getConfig(config.name, 0);
                if (one != null) {
                    config.updateTime = one.version;
                    config.path = one.etag;
                }
                reportAffordConfig(config.name, config.updateTime, config.path, "2");
            }

            HornRefactorConfig refactor = HornRefactorConfig.getConfig();
            if (refactor != null && refactor.enableNewPike) {
                // Under new pike, an entry is left out of polling only in debug mode, when it is a
                // debug key that has not been marked 1 by markUpdated, and when it is either
                // cached with pike enabled or uncached with pike ready.
                if (config.fetchTime == 1 || !pikeController.isDebugMode()) {
                    /**
                     * 非debug或已上传
                     */
                } else {
                    boolean type = pikeController.isDebugKey(config.name);
                    boolean exists = hasStoredConfig(config.name);
                    if ((type && exists && pikeController.isEnabled())
                            || (type && !exists && pikeController.isReady())) {
                        /**
                         * 命中debug且有本地缓存
                         * 命中debug且无本地缓存
                         */
                        continue;
                    }
                }
            } else if (pikeController.isDebugKey(config.name)
                    && !pikeController.isSupported(config.name)) {
                // Outside new pike, a debug key that pike doesn't support is skipped, unless
                // pollWhenPikeNotReady is set and debug mode is off.
                if (refactor != null
                        && refactor.pollWhenPikeNotReady
                        && !pikeController.isDebugMode()) {
                    /**
                     * 开启pollWhenPikeNotReady且非debug模式时照常轮询
                     */
                } else {
                    continue;
                }
            }

            // Only entries for which getConfigIfValid returns a controller at this time are
            // polled. Those whose controller needs the network are forced to refresh.
            final HornController one = config.getConfigIfValid(now);
            if (one != null) {
                one.incrementPollTimes();
                HornLoadOptions param = new HornLoadOptions(one).setType("poll");
                if (one.isNetworkNeeded()) {
                    param.setForceRefresh();
                }
                ready.add(param);
            }
        }

        if (!ready.isEmpty()) {
            fetchBatch(ready, "poll");
        }
    }

    @Override
    public void updateConfig() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 918300)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 918300);
            return;
        }

        final Queue<HornLoadOptions> queue;
        final Lock lock = queueLock.writeLock();
        lock.lock();
        try {
            queue = pendingQueue;
            pendingQueue = null;
        } finally {
            lock.unlock();
        }

        List<HornLoadOptions> ready = new ArrayList<>(queue);
        recordDuration(ready);
        fetchBatch(ready, "SecondBatch");
        // pikeController.reset and pollScheduler.start run only after the second batch has been
        // sent. initialized turns true last.
        pikeController.reset();
        pollScheduler.start();
        initialized = true;
    }

    @Override
    public void initialFetch() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4144799)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4144799);
            return;
        }

        // 1. 清理缓存数据
        storage.clear();
        // 2. 取出已积压的请求，换上新的队列
        final Queue<HornLoadOptions> queue;
        final Lock lock = queueLock.writeLock();
        lock.lock();
        try {
            queue = pendingQueue;
            // A fresh queue replaces the drained one, so requests arriving while the first batch
            // runs wait for updateConfig. This needs pendingQueue to still be non-null, so the
            // method must run before updateConfig.
            pendingQueue = new ConcurrentLinkedQueue<>();
        } finally {
            lock.unlock();
        }

        List<HornLoadOptions> ready = new ArrayList<>(queue);
        recordDuration(ready);
        fetchBatch(ready, "FirstBatch");
    }

    /**
     * Reads the stored config for the controller's name and relies on it being non-null. With
     * handle set (logged as is304), the entry takes the stored poll duration and the controller is
     * marked server-confirmed. Otherwise a forced request only marks the controller as cache-only.
     */
    public void applyFromCache(@NonNull FetchRecord record,
                               @NonNull HornLoadOptions param,
                               boolean handle) {
        Object[] args = {record, param, Byte.valueOf(handle ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15513976)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15513976);
            return;
        }
        notifyDevTools(record);

        final HornController config = param.controller;
        HornConfig one = storage.getConfig(config.name, 0);
        if (one.payload != null) {
            if (handle) {
                HornConfigEntry deferred = configs.get(config.name);
                if (deferred != null) {
                    deferred.setTtlMinutes(one.pollDuration);
                }
                config.markServerConfirm(true, one.version);
            } else if (param.forceRefresh) {
                config.markOnlyCache(one.version);
            }
        }

        // With reach reporting on, the entry's version and etag always follow the stored copy,
        // whatever handle is.
        if (HornRefactorConfig.enableReachReport()) {
            HornConfigEntry deferred = configs.get(config.name);
            if (deferred != null) {
                deferred.updateTime = one.version;
                deferred.path = one.etag;
            }
        }

        HornLog.log(new LogEntry(LogEvent.APPLY_FROM_CACHE)
                .setType(one.name)
                .addExtra("version", one.version)
                .addExtra("eTag", one.etag)
                .addExtra("oldDomain", one.oldDomain)
                .addExtra("is304", handle)
                .addExtra("dispatchCallback", param.forceRefresh)
                .addExtra("callback", config.callback.hashCode())
                .addExtra("mode", record.mode)
                .addExtra("source", record.source)
                .addExtra("customParams", config.queryString).toString());

        // Only a forced request reaches the callback from the cache. The result is true unless the
        // stored copy is marked over time.
        if (param.forceRefresh) {
            record.setEtag(one.etag);
            record.setVersion(one.version);
            notifyResult(one.name,
                    String.valueOf(one.version),
                    one.customer,
                    !one.overTime,
                    config,
                    record,
                    "cache");
        }
    }

    /**
     * Always ends in a callback, with source "fetch". Before that, the record and the entry take
     * the new version and etag, and the entry's TTL comes from pollDuration.
     */
    public void applyFromNet(@NonNull HornConfig one,
                             @NonNull FetchRecord record,
                             @NonNull HornController config) {
        Object[] args = {one, record, config};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11923647)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11923647);
            return;
        }
        notifyDevTools(record);

        record.setEtag(one.etag);
        record.setVersion(one.version);
        HornConfigEntry entry = configs.get(one.name);
        if (entry != null) {
            entry.setTtlMinutes(one.pollDuration);
            entry.updateTime = one.version;
            entry.path = one.etag;
        }

        if (HornRefactorConfig.enableReachReport()) {
            HornRefactorConfig horn = HornRefactorConfig.getConfig();
            ReachReportConfig rconfig = horn.reachReportConfig;
            // The afford report is sampled separately from the entry update above, so the entry
            // changes even when nothing is reported.
            if (rconfig != null && rconfig.shouldSample()) {
                reportAffordConfig(one.name, one.version, one.etag, "1");
            }
        }

        HornLog.log(new LogEntry(LogEvent.APPLY_FROM_NET)
                .setType(one.name)
                .addExtra("version", one.version)
                .addExtra("eTag", one.etag)
                .addExtra("oldDomain", one.oldDomain)
                .addExtra("mode", record.mode)
                .addExtra("source", record.source)
                .addExtra("customParams", config.queryString)
                .addExtra("callback", config.callback.hashCode()).toString());
        config.markServerConfirm(false, one.version);
        notifyResult(one.name,
                String.valueOf(one.version),
                one.customer,
                !one.overTime,
                config,
                record,
                "fetch");
    }

    /**
     * Names on the lock list are reported to the cache SDK with version "-2", and their callback
     * gets an empty eTag. All other names pass on the real version and eTag. Either way, the
     * callback runs on callbackExecutor and the method returns without waiting for it.
     */
    public final void notifyResult(String name,
                                   String version,
                                   @Nullable final String eTag,
                                   final boolean result,
                                   @NonNull final HornController one,
                                   @NonNull final FetchRecord record,
                                   String source) {
        Object[] args = {name, version, eTag, Byte.valueOf(result ? (byte) 1 : (byte) 0), one, record, source};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6993604)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6993604);
            return;
        }

        HornRefactorConfig refactor = HornRefactorConfig.getConfig();
        if (refactor != null
                && refactor.enableHornLock
                && HornLockManager.getInstance().isInLockList(name)) {
            HornLog.log(new LogEntry(LogEvent.HORN_LOCK)
                    .setType(name)
                    .toString());
            HornFacade.notifyCacheSdk(name, "-2", source);
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    one.reportResult(record, result, "");
                }
            });
            return;
        }
        HornFacade.notifyCacheSdk(name, version, source);
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                one.reportResult(record, result, eTag);
            }
        });
    }

    /**
     * True only once updateConfig has finished.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Dropping the entry also drops its fetch time and sampling decision. A later registerConfig
     * for the same name starts fresh and marks a first registration.
     */
    public void removeConfig(@NonNull String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5407142)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5407142);
            return;
        }

        configs.remove(key);
    }

    /**
     * Both lifecycle callbacks clear active. After either one, the first-fetch branch of
     * isFetchThrottled always returns false.
     */
    @Override
    public void onForeground() {
        active = false;
    }

    @Override
    public void onBackground() {
        active = false;
    }

    @NonNull
    public HornService getHornService(boolean isMainThread) {
        Object[] args = {Byte.valueOf(isMainThread ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9533623)) {
            return (HornService) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9533623);
        }

        return fetcher.getHornService(isMainThread);
    }

    public boolean isDefaultReady() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1922622)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1922622);
        }

        // The result is whatever fetcher.isGzipEnabled reports.
        return fetcher.isGzipEnabled();
    }

    /**
     * Tells the dev tools' request listener about a finished fetch, while the dev tools are on.
     */
    public void notifyDevTools(@NonNull FetchRecord record) {
        HornRequestListener listener = HornDevTools.requestListener;
        if (!HornDevTools.enabled || listener == null) {
            return;
        }
        // The listener gets a copy of the record, a URL built from the dev server's base URL plus
        // the config name, whether storage holds the config, and the debug test environment name.
        listener.onRequestFinished(record.name, new DevFetchRecord(record), null, HornDevTools.getServer().getBaseUrl() + "horn?from=" + record.name,
                hasStoredConfig(record.name), HornDebugStorage.getTestEnvName(record.name));
    }

    /**
     * The controller registered for the type, or null when the type is unknown.
     */
    @Nullable
    public HornController getController(String type) {
        // The map is a ConcurrentHashMap, so a null type throws NullPointerException rather than
        // returning null.
        HornConfigEntry entry = configs.get(type);
        return entry == null ? null : entry.getConfig();
    }

    public HornConfigEntry getConfigEntry(String type) {
        Object[] args = {type};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7173305)) {
            return (HornConfigEntry) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7173305);
        }

        // Returns the live entry, so callers share its fields with this manager. An unknown type
        // gives null.
        return configs.get(type);
    }

    @NonNull
    public HornService getLocalHornService(boolean blocking) {
        Object[] args = {Byte.valueOf(blocking ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1607837)) {
            return (HornService) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1607837);
        }

        // Delegates to fetcher.getHornServiceMain, which also needs prepare's worker task to have
        // run.
        return fetcher.getHornServiceMain(blocking);
    }

    public int getVersionCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2150171)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2150171);
        }

        // Despite the method name, this returns fetcher.getSleepMode().
        return fetcher.getSleepMode();
    }

    public boolean isPikeEnabled(@NonNull String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11498463)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11498463);
        }

        // Returns pikeController.isForceLocal, so it needs pikeController to have been created.
        return pikeController.isForceLocal(key);
    }

    public boolean hasStoredConfig(@NonNull String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9169445)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9169445);
        }

        // True when the storage's key set contains the name. refreshPeriodically and
        // notifyDevTools use it to ask whether a local copy exists.
        return storage.getAllKeys().contains(key);
    }

    public boolean containsConfig(@Nullable String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16581038)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16581038);
        }

        // Although the key is marked nullable, ConcurrentHashMap.containsKey throws
        // NullPointerException for null.
        return configs.containsKey(key);
    }

    /**
     * Starts the manager: the same as {@link #prepare()}.
     */
    public void start() {
        prepare();
    }

    /**
     * Fetches the registered type again from the server, whatever its cache says; an unknown
     * type is ignored.
     */
    public void forceFetch(String type, String source) {
        // getConfig runs consumeParams before the request is built. Before updateConfig the forced
        // request waits in pendingQueue like any other.
        HornLoadOptions options = type == null ? null : getConfig(type);
        if (options == null) {
            return;
        }
        enqueueFetch(options.setType(source).setForceRefresh());
    }

    /**
     * Answers a fetch from the cache; see {@link #applyFromCache}.
     */
    public void notifyResult(@NonNull FetchRecord record, @NonNull HornLoadOptions param, boolean handle) {
        // handle is passed through unchanged and decides between the server-confirmed and
        // cache-only marks.
        applyFromCache(record, param, handle);
    }

    /**
     * Answers a fetch from the cache; see {@link #applyFromCache}.
     */
    public void saveFetchResult(@NonNull FetchRecord record, @NonNull HornLoadOptions param, boolean handle) {
        applyFromCache(record, param, handle);
    }

    /**
     * Applies a config fetched from the server; see {@link #applyFromNet}.
     */
    public void onFetched(@NonNull HornConfig one, @NonNull FetchRecord record, @NonNull HornController config) {
        // Every call ends in a result callback with source "fetch".
        applyFromNet(one, record, config);
    }

    /**
     * Applies a config fetched from the server; see {@link #applyFromNet}.
     */
    public void saveFetchResult(@NonNull HornConfig one, @NonNull FetchRecord record, @NonNull HornController config) {
        applyFromNet(one, record, config);
    }
}
