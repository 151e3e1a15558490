/*
 * Routes configuration loads either straight to their normal fetch or through a push sync channel,
 * per key, using a switch table parsed once from the cached "horn_refactor" value. Keys on the
 * channel get a SyncEntry that queues load requests, subscribes to the sync client and moves
 * through idle, scheduled, upgrading, stopped and failed states. When a network fetch is needed,
 * the entry is handed to the HornSyncFetcher scheduler, whose results come back through onSuccess
 * or onFailed. Pushed versions arrive through SyncStatusListener and become SyncUpgradeTask
 * fetches only when the stored copy is outdated. Most entry points do nothing unless a sync client
 * exists and the code runs in the main process.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.HornStorage;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * synchronize single configuration implementation
 */
public class HornSyncManager implements HornRuntime {
    /**
     * Bit set in flags after the default queue's last report was a success; isReady reads it.
     */
    public static final int FLAG_DEFAULT_QUEUE = 0x01;
    /**
     * Bit for the test queue; isEnabled reads it.
     */
    public static final int FLAG_TEST_QUEUE = 0x02;
    public static final String DEFAULT_QUEUE_KEY = "default_kv_queue";
    public static final String TEST_QUEUE_KEY = "default_kv_queue.test";
    public HornSyncFetcher scheduler;
    /**
     * Read in setTag: when true, a channel failure pauses the entry instead of running the queued
     * fallback callbacks. It is false until parseSyncConfigs sets it from "sync_downgrade_switch",
     * which defaults to true.
     */
    public volatile boolean syncDowngradeSwitch = false;      // pause synchronization when the sync channel fails
    /**
     * Stays null until isForceLocal first parses the switch table. Once set, true means every key
     * uses the channel except those in syncConfigsBlacklist, and false means only keys in
     * syncConfigs do.
     */
    public volatile Boolean syncDefaultSwitch;                 // synchronized configuration default switch (blacklist form)
    @GuardedBy("this")
    @VisibleForTesting
    public volatile Set<String> syncConfigs = null;            // synchronized configuration list (whitelist form)
    @GuardedBy("this")
    @VisibleForTesting
    public volatile Set<String> syncConfigsBlacklist = null;   // excluded configurations (blacklist form)
    /**
     * One SyncEntry per configuration key, created lazily in runSafely and never removed here.
     */
    @VisibleForTesting
    public Map<String, SyncEntry> entries = new ConcurrentHashMap<>();
    public com.meituan.android.common.horn.extra.sync.SyncManager syncClient;       // sync client instance
    /**
     * When true, several paths skip reporting requests that the stored config already answers, or
     * report them only after dataManager.syncVersion confirms.
     */
    public boolean pushPullEnabled;                            // push-pull strategy switch
    public HornStorage storage;
    public HornManager dataManager;
    /**
     * Bit field of FLAG_DEFAULT_QUEUE and FLAG_TEST_QUEUE, written by SyncStatusListener.
     */
    public int flags;                                          // state of each queue

    public HornSyncManager(@NonNull HornManager dataManager,
                           @NonNull HornStorage storage,
                           @Nullable com.meituan.android.common.horn.extra.sync.SyncManager syncClient) {
        this.dataManager = dataManager;
        this.storage = storage;
        // The fetcher is built even without a sync client; the entry points that use it check for
        // the client first.
        this.scheduler = new HornSyncFetcher(new HornServiceController(dataManager, storage));
        this.syncClient = syncClient;
        if (this.syncClient != null) {
            // Queue status reports and pushed item lists from the client reach this manager
            // through this listener.
            this.syncClient.setListener(new SyncStatusListener());
        }
        HornRefactorConfig config = HornRefactorConfig.getConfig();
        // Read once here, so later changes to the config do not alter this field.
        pushPullEnabled = config != null && config.isEnablePushPullStrategy();
    }

    @Override
    public boolean isForceLocal(@NonNull String key) {
        // The table is parsed once, with a second null check inside the lock so that concurrent
        // first callers parse it only once.
        if (syncDefaultSwitch == null) {
            synchronized (this) {
                if (syncDefaultSwitch == null) {
                    parseSyncConfigs(HornFacade.getCachedValue("horn_refactor"));
                }
            }
        }
        // Example: sync_default_switch true with blacklist ["a"] gives false for "a" and true for
        // "b". With the switch false and sync_configs ["a"], only "a" gives true. A missing list
        // excludes no key in the first mode and includes none in the second.
        if (syncDefaultSwitch) {
            return !(syncConfigsBlacklist != null && syncConfigsBlacklist.contains(key));
        } else {
            return syncConfigs != null && syncConfigs.contains(key);
        }
    }

    @Override
    public void reset() {
        // Starts the fetcher and initializes the client in the background, only in the main
        // process and only when a client exists.
        if (syncClient == null || !ProcessUtils.isMainProcess(HornFacade.appContext)) {
            return;
        }
        scheduler.start();
        triggerSyncClient();
    }

    @Override
    public boolean isSupported(@NonNull String key) {
        if (syncClient == null || !ProcessUtils.isMainProcess(HornFacade.appContext)) {
            return false;
        }
        // The answer is the entry's paused flag, read through isRunning; a key with no entry yet
        // gives false.
        SyncEntry entry = entries.get(key);
        if (entry == null) {
            return false;
        }
        return entry.isRunning();
    }

    @Override
    public void runSafely(@NonNull HornLoadOptions options, @NonNull Runnable asyncTask) {
        HornRefactorConfig config = HornRefactorConfig.getConfig();
        // With the new channel flag on, the controller name is only passed to the client as its
        // app id; the task is neither run nor queued here.
        if (config != null && config.enableNewPike) {
            if (syncClient != null) {
                syncClient.setAppId(options.controller.name);
            }

            return;
        }

        String key = options.controller.name;
        // Keys not on the sync channel run their normal load at once, on the caller's thread.
        if (!isDebugKey(key)) {
            asyncTask.run();
            return;
        }

        SyncEntry entry = entries.get(key);
        if (entry == null) {
            // The second lookup under the manager lock keeps two callers from creating separate
            // entries for one key.
            synchronized (this) {
                entry = entries.get(key);
                if (entry == null) {
                    entry = new SyncEntry(key);
                    entries.put(key, entry);
                }
            }
        }
        // -1 marks an ordinary load with no required version; asyncTask becomes the fallback run
        // if the channel fails in setTag.
        entry.enqueue(options, -1L, asyncTask);
    }

    @Override
    public void refresh() {
        if (syncClient == null || !ProcessUtils.isMainProcess(HornFacade.appContext)) {
            return;
        }
        // Asks the fetcher to schedule a sync pass; does nothing without a client or outside the
        // main process.
        scheduler.scheduleSync();
    }

    /**
     * is the synchronization channel used by the specified configuration item
     *
     * @param key    configuration Item Name
     * @return whether the item is synchronized through the sync channel
     */
    @Override
    public boolean isDebugKey(@NonNull String key) {
        if (syncClient == null || !ProcessUtils.isMainProcess(HornFacade.appContext)) {
            return false;
        }
        // Goes through isForceLocal, which may trigger the one-time parse of the switch table.
        return isForceLocal(key);
    }

    /**
     * parse the default switch table of the synchronized configuration
     *
     * @param value JSON string
     */
    @VisibleForTesting
    public void parseSyncConfigs(@Nullable String value) {
        LogEntry entry = new LogEntry(LogEvent.INIT_SYNC_CONFIGS)
                .setType("inner_logic")
                .addExtra("horn_refactor", value);
        HornLog.log(entry.toString());
        // A missing cached value selects whitelist mode with no list, so no key uses the channel.
        if (value == null) {
            syncDefaultSwitch = false;
            return;
        }

        try {
            JSONObject json = new JSONObject(value);
            // The switch is assigned before the lists are read, and only the list of the chosen
            // mode is replaced; the other list keeps its previous value.
            syncDefaultSwitch = json.optBoolean("sync_default_switch", false);
            if (syncDefaultSwitch) {
                JSONArray array = json.optJSONArray("sync_configs_blacklist");
                if (array != null) {
                    Set<String> blacklist = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        blacklist.add(array.getString(i));
                    }
                    syncConfigsBlacklist = blacklist;
                }
            } else {
                JSONArray array = json.optJSONArray("sync_configs");
                if (array != null) {
                    Set<String> configs = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        configs.add(array.getString(i));
                    }
                    syncConfigs = configs;
                }
            }

            // Both remaining switches default to true when their fields are absent.
            boolean resyncEnable = json.optBoolean("resync_switch", true);
            syncClient.setEnabled(resyncEnable);
            syncDowngradeSwitch = json.optBoolean("sync_downgrade_switch", true);
        } catch (Throwable e) {
            // Any parse error, including a bad list entry, falls back to whitelist mode; lists
            // assigned before the error stay as they were.
            syncDefaultSwitch = false;
        }
    }

    @Override
    public boolean isDebugMode() {
        // True only when a client exists and reports a live connection.
        return syncClient != null && syncClient.isConnected();
    }


    @Override
    public boolean isEnabled() {
        return (flags & FLAG_TEST_QUEUE) != 0;
    }

    @Override
    public boolean isReady() {
        return (flags & FLAG_DEFAULT_QUEUE) != 0;
    }

    // -------------------------------------------------------------

    public class SyncStatusListener implements com.meituan.android.common.horn.extra.sync.SyncResultListener {
        public SyncStatusListener() {
        }

        @Override
        public void onError(String queue, int code, String message) {
            if (DEFAULT_QUEUE_KEY.equals(queue)) {
                // -2 has every bit set except FLAG_DEFAULT_QUEUE, so only that bit is cleared; -3
                // below clears only FLAG_TEST_QUEUE. Other queue names leave flags untouched.
                flags &= -2;
            } else if (TEST_QUEUE_KEY.equals(queue)) {
                flags &= -3;
            }
        }

        @Override
        public void onSuccess(String queue) {
            if (DEFAULT_QUEUE_KEY.equals(queue)) {
                // Sets the same bits that onError clears, so isReady and isEnabled follow the
                // latest report for each queue.
                flags |= 1;
            } else if (TEST_QUEUE_KEY.equals(queue)) {
                flags |= 2;
            }
        }

        @Override
        public void onDataReceived(List<? extends com.meituan.android.common.horn.extra.sync.SyncItem> syncItems) {
            if (scheduler == null) {
                return;
            }

            // One log entry collects a version line for each key that needs a fetch and is written
            // once, after the loop.
            LogEntry entry = new LogEntry(LogEvent.PIKE_VERSION_UPGRADE).setType("inner_logic");
            List<HornSyncFetcher.SyncTarget> pendingTasks = new ArrayList<>();
            for (com.meituan.android.common.horn.extra.sync.SyncItem item : syncItems) {
                if (item == null) continue;

                final String key = item.getType();
                // Building the task sets the key's load options type to "sync_upgrade".
                SyncUpgradeTask task = new SyncUpgradeTask(dataManager.getConfig(key), item);
                com.meituan.android.common.horn2.storage.HornConfig hornConfig = storage.getConfig(key, 0);
                // A fetch is queued when the stored copy is missing, older than the pushed
                // version, built from a different query, or flagged oldDomain. For example, stored
                // version 5 with pushed version 7 queues a fetch.
                if (task.isUpgradeNeeded(hornConfig) || hornConfig.oldDomain) {
                    entry.addExtra(key, "version:" + hornConfig.version + ",targetVersion:" + item.getVersion());
                    pendingTasks.add(task);
                    continue;
                }

                // Otherwise the stored copy is current, and it is reported and recorded only when
                // dataManager.syncVersion returns true.
                if(dataManager.syncVersion(key, hornConfig)) {
                    dataManager.reportAffordConfig(key, hornConfig.version, hornConfig.etag, "1");
                    dataManager.touchConfig(key);
                    FetchRecord record = new FetchRecord(key);
                    record.type = task.config.type;
                    record.reason = "sync_pike_unchanged";
                    dataManager.saveFetchResult(record, task.config, false);
                }
            }

            HornLog.log(entry.toString());

            if (!pendingTasks.isEmpty()) {
                // All fetches from one push are handed to the scheduler in a single call.
                scheduler.enqueueAll(pendingTasks);
            }
        }
    }

    // -------------------------------------------------------------

    public class SyncEntry implements com.meituan.android.common.horn.extra.sync.SyncSession, HornSyncFetcher.SyncTarget {
        /**
         * current synchronization status
         */
        public static final int STATE_IDLE = 0;
        /**
         * Transitions: the first enqueue moves IDLE to SCHEDULED and subscribes; onVersionUpgrade,
         * start and onSuccess set UPGRADING; stopSync sets STOPPED and hands the entry to the
         * scheduler; onFailed sets FAILED; setTag returns the entry to IDLE.
         */
        public static final int STATE_SCHEDULED = 1;
        public static final int STATE_STOPPED = 2;
        public static final int STATE_UPGRADING = 3;
        public static final int STATE_FAILED = 4;

        /**
         * The configuration key, also returned by type().
         */
        public String key;

        /**
         * current synchronization request
         */
        public SyncTask currentTask;

        /**
         * version upgrade request
         */
        @GuardedBy("this")
        @VisibleForTesting
        public volatile HornLoadOptions upgradeTask;

        /**
         * queued sync requests
         */
        @GuardedBy("this")
        @VisibleForTesting
        public LinkedList<SyncTask> pendingTasks = new LinkedList<>();

        /**
         * push synchronization feedback channel
         */
        @VisibleForTesting
        public volatile com.meituan.android.common.horn.extra.sync.SyncCallback pendingSync = null;

        /**
         * current status
         */
        @GuardedBy("this")
        @VisibleForTesting
        public volatile int state = STATE_IDLE;

        /**
         * whether synchronization is paused
         */
        public volatile boolean paused = false;

        public SyncEntry(String key) {
            this.key = key;
        }

        /**
         * uuid of the current device, empty if no provider is set
         */
        @Override
        public String uuid() {
            UuidProvider uuidProvider = HornFacade.getHorn().getUuidProvider();
            if (uuidProvider == null) {
                return "";
            } else {
                return uuidProvider.getUuid(HornFacade.appContext);
            }
        }

        /**
         * whether a stored configuration exists for this item
         */
        @Override
        public boolean isDebug() {
            return dataManager.hasStoredConfig(key);
        }

        /**
         * query parameters of the current request
         */
        @Nullable
        @Override
        public synchronized String getQuery() {
            // Reads the request chosen by shouldSync, so currentTask has to be set before this is
            // called.
            return currentTask.config.controller.queryString;
        }

        /**
         * the expected synchronization version
         */
        @Override
        public synchronized long getTargetVersion() {
            // Called first so that currentTask is picked from the queue before its version is
            // read.
            shouldSync();
            return currentTask.targetVersion;
        }

        /**
         * whether synchronization is currently required
         */
        @Override
        public synchronized boolean shouldSync() {
            if (currentTask == null) {
                if (pendingTasks.isEmpty()) {
                    return false;
                } else {
                    // The newest queued request becomes current and takes the highest target
                    // version in the queue, so one fetch covers them all. For example, targets -1,
                    // 5 and 3 make the third request current with target 5. The others stay queued
                    // until onSuccess settles them.
                    currentTask = pendingTasks.getLast();
                    for (SyncTask task : pendingTasks) {
                        currentTask.targetVersion = Math.max(currentTask.targetVersion, task.targetVersion);
                    }
                }
            }
            // An existing current request counts as needing sync even if the queue has since been
            // emptied.
            return true;
        }

        /**
         * a newer version was announced by the sync channel
         */
        @Override
        public synchronized void onVersionUpgrade(long targetVersion) {
            LogEntry entry = new LogEntry(LogEvent.PIKE_VERSION_UPGRADE)
                    .setType(key)
                    .addExtra("targetVersion", targetVersion)
                    .addExtra("status", state);
            HornLog.log(entry.toString());
            // Any announcement resumes a paused entry.
            setPaused(false);
            if (state == STATE_SCHEDULED) {
                // A scheduled entry is handed to the scheduler at once, and the announced version
                // is not recorded as a request.
                stopSync();
            } else {
                if (state == STATE_IDLE) {
                    // An idle entry is moved to UPGRADING first, so the enqueue below compares
                    // against the stored copy instead of subscribing.
                    state = STATE_UPGRADING;
                }
                HornLoadOptions options = dataManager.getConfig(key);
                options.type = "sync_upgrade";
                // Kept so that completeTask or enqueue can tell when the upgrade request is
                // answered and then signal pendingSync.
                upgradeTask = options;
                // The callback only logs; it runs only if the channel fails in setTag while the
                // downgrade switch is off.
                enqueue(options, targetVersion, new Runnable() {
                    @Override
                    public void run() {
                        HornLog.log(new LogEntry(LogEvent.PIKE_VERSION_UPGRADE_BACKUP)
                                .setType(key).toString());
                    }
                });
            }
        }

        /**
         * resumes synchronization and settles queued requests against the stored configuration
         */
        @Override
        public synchronized void start() {
            setPaused(false);
            state = STATE_UPGRADING;

            // nothing queued
            if (pendingTasks.isEmpty()) {
                return;
            }

            // local configuration does not exist
            com.meituan.android.common.horn2.storage.HornConfig config = storage.getConfig(key, 0);
            // With no stored payload the queued requests cannot be answered locally, so the entry
            // goes to the scheduler.
            if (config.payload == null) {
                stopSync();
                return;
            }

            Iterator<SyncTask> iter = pendingTasks.iterator();
            while (iter.hasNext()) {
                SyncTask task = iter.next();
                // requested version is newer than the stored one
                if (task.targetVersion > config.version) {
                    // On either mismatch the loop stops, and the rest of the queue, including this
                    // request, waits for the fetch started by stopSync.
                    stopSync();
                    return;
                }

                // query parameters changed
                if (isVersionChanged(task.config, config, -1)) {
                    stopSync();
                    return;
                }

                // In push-pull mode a request that is not reported is still dropped from the queue
                // by the remove below.
                if (pushPullEnabled) {
                    // only reported when the stored version has to be confirmed
                    if (HornRefactorConfig.enableReachReport() && dataManager != null && dataManager.syncVersion(key, config)) {
                        completeTask(task, config, "sync_pike_unchanged");
                    }
                } else {
                    completeTask(task, config, "sync_pike_unchanged");
                }

                iter.remove();
            }
        }

        /**
         * called when the synchronization request fails
         */
        @Override
        public void onFailed(Map<String, Object> failInfo) {
            // Cleared outside the lock, before the queue is reported and emptied.
            currentTask = null;
            synchronized (this) {
                // Only outside push-pull mode does each failed request get a "sync_net_failed"
                // fetch record and a log line.
                if (!pushPullEnabled) {
                    for (SyncTask task : pendingTasks) {
                        FetchRecord record = new FetchRecord(task.config.controller.name);
                        record.reason = "sync_net_failed";
                        record.type = task.config.type;
                        LogEntry entry = new LogEntry(LogEvent.SYNC_FAIL)
                                .setType(key)
                                .addExtra("source", task.config.type)
                                .addExtra("callback", task.config.controller.callback.hashCode())
                                .addExtras(failInfo);
                        HornLog.log(entry.toString());
                        dataManager.saveFetchResult(record, task.config, false);
                    }
                }

                pendingTasks.clear();
                // A later enqueue in this state queues its request and restarts the fetch through
                // stopSync.
                state = STATE_FAILED;
                return;
            }
        }

        // -------------------------------------------------------------

        /**
         * queues a sync request; when the stored configuration is already current the caller is notified directly
         */
        public synchronized void enqueue(@NonNull HornLoadOptions options, long targetVersion, @NonNull Runnable callback) {
            // The first request subscribes this entry to the sync client, passing whether a stored
            // copy exists, and keeps the returned callback in pendingSync.
            if (state == STATE_IDLE) {
                pendingTasks.add(new SyncTask(options, callback, targetVersion));
                pendingSync = syncClient.subscribe(key, this, dataManager.hasStoredConfig(key));
                state = STATE_SCHEDULED;
            } else if (state == STATE_UPGRADING) {
                // In UPGRADING the request is checked against the stored copy; a target version
                // above the stored one, a different query, or oldDomain forces a fetch.
                com.meituan.android.common.horn2.storage.HornConfig config = storage.getConfig(key, 0);
                if (isVersionChanged(options, config, targetVersion) || config.oldDomain) {
                    // stored configuration is outdated, synchronize again
                    pendingTasks.add(new SyncTask(options, callback, targetVersion));
                    stopSync();
                } else {
                    // refresh needs both the reach report switch and a confirmation from
                    // dataManager.syncVersion.
                    boolean refresh = HornRefactorConfig.enableReachReport()
                            && dataManager != null && dataManager.syncVersion(key, config);
                    // Outside push-pull mode the request is always answered from storage as
                    // unchanged; in push-pull mode only when refresh is true. The callback is not
                    // run in this branch.
                    if (!pushPullEnabled || refresh) {
                        if (refresh) {
                            dataManager.reportAffordConfig(key, config.version, config.etag, "1");
                        }
                        notifyUnchanged(options);
                    }
                    // an upgrade request is finished
                    if (targetVersion != -1L) {
                        // A request with a real target version here is the upgrade request, so the
                        // channel is told that it is done.
                        pendingSync.onComplete();
                        upgradeTask = null;
                    }
                }
            } else {
                // SCHEDULED, STOPPED and FAILED entries only queue the request for the coming
                // fetch; of these, only FAILED starts a fetch.
                pendingTasks.add(new SyncTask(options, callback, targetVersion));
                if (state == STATE_FAILED) {
                    stopSync();
                }
            }
        }

        /**
         * the sync channel failed; queued requests fall back to their callbacks unless downgrading is enabled
         */
        @Override
        public void setTag(@NonNull String tag) {
            List<SyncTask> failTasks;
            synchronized (this) {
                // The queue is copied and cleared under the lock, and the callbacks run after the
                // lock is released.
                failTasks = new LinkedList<>(pendingTasks);
                pendingTasks.clear();
                state = STATE_IDLE;
            }

            if (failTasks.isEmpty()) {
                return;
            }

            // With the downgrade switch on, the entry pauses and, outside push-pull mode, records
            // a "sync_fail" result for each request. With it off, each request's fallback callback
            // runs.
            if (syncDowngradeSwitch) {
                setPaused(true);
                if (pushPullEnabled) {
                    // nothing is reported in push-pull mode
                } else {
                    for (SyncTask task : failTasks) {
                        FetchRecord record = new FetchRecord(key);
                        record.setType(task.config.type);
                        record.setReason("sync_fail");
                        dataManager.saveFetchResult(record, task.config, false);
                    }
                }
            } else {
                for (SyncTask task : failTasks) {
                    task.callback.run();
                }
            }
        }

        /**
         * successful
         */
        @Override
        public synchronized void onSuccess(@NonNull com.meituan.android.common.horn2.storage.HornConfig config) {
            state = STATE_UPGRADING;

            boolean callbacked = false;
            Iterator<SyncTask> iter = pendingTasks.iterator();
            // The fetched config is saved before any request is answered.
            storage.saveConfig(config);
            // With no upgrade request in flight, the channel is told at once that the push is
            // handled; otherwise completeTask signals it when the upgrade request is answered.
            if (upgradeTask == null) {
                pendingSync.onComplete();
            }
            while (iter.hasNext()) {
                SyncTask task = iter.next();
                // A request that needs a newer version than was fetched stops the loop and
                // triggers another fetch; requests already answered have been removed.
                if (task.targetVersion > config.version) {
                    stopSync();
                    return;
                } else if (!callbacked) {
                    // requests up to the current one are answered by this fetch
                    if (currentTask == task) {
                        callbacked = true;
                    }
                    iter.remove();
                    completeTask(task, config, "sync_net");
                } else {
                    // later requests are answered only if the fetched data still matches them
                    if (!pushPullEnabled) {
                        // The two branches differ only in the reason recorded for a request
                        // answered without a new fetch.
                        if (isVersionChanged(task.config, config, config.version)) {
                            stopSync();
                            return;
                        } else {
                            iter.remove();
                            completeTask(task, config, "sync_net_unchanged");
                        }
                    } else {
                        if (isVersionChanged(task.config, config, config.version)) {
                            stopSync();
                            return;
                        } else {
                            iter.remove();
                            completeTask(task, config, "sync_pike_unchanged");
                        }
                    }
                }
            }

            // Reached only when every queued request was answered.
            currentTask = null;
        }

        @VisibleForTesting
        public synchronized void stopSync() {
            currentTask = null;
            state = STATE_STOPPED;
            // With currentTask cleared, shouldSync picks a fresh request carrying the highest
            // queued version when the scheduler runs this entry.
            scheduler.enqueue(this);
            dataManager.touchConfig(key);
        }

        /**
         * pause/continue synchronization
         */
        public synchronized void setPaused(boolean active) {
            paused = active;
        }

        // -------------------------------------------------------------

        @VisibleForTesting
        public boolean isVersionChanged(@NonNull HornLoadOptions options, @NonNull com.meituan.android.common.horn2.storage.HornConfig config, long targetVersion) {
            // Example: target 7 against stored version 5 counts as a change whatever the query.
            if (targetVersion > config.version) {
                // version upgrade
                return true;
            } else {
                HornQueryBuilder builder = new HornQueryBuilder();
                builder.getConstQuery();
                // The query is rebuilt as it would be sent now and compared with the one stored
                // with the config; any difference counts as a change.
                String query = builder.buildQueryString(options.controller.queryString,
                        dataManager.hasStoredConfig(options.controller.name));
                // extras changed
                return !TextUtils.equals(query, config.query);
            }
        }

        @VisibleForTesting
        public void notifyUnchanged(@NonNull HornLoadOptions options) {
            dataManager.touchConfig(key);
            FetchRecord record = new FetchRecord(key);
            record.type = options.type;
            record.reason = "sync_unchanged";
            // Unlike the failure records in this class, this one passes true.
            dataManager.saveFetchResult(record, options, true);
        }

        /**
         * completed data synchronization request, notification configuration item state
         */
        @VisibleForTesting
        public synchronized void completeTask(@NonNull SyncTask task, @NonNull com.meituan.android.common.horn2.storage.HornConfig config, @NonNull String reason) {
            FetchRecord record = new FetchRecord();
            record.type = task.config.type;
            record.reason = reason;
            dataManager.saveFetchResult(config, record, task.config.controller);
            // Identity check: only the exact options object stored by onVersionUpgrade completes
            // the pending push.
            if (task.config == upgradeTask) {
                pendingSync.onComplete();
                upgradeTask = null;
            }
            // Release is the last use of the task's options in this class.
            task.config.release();
        }

        @Override
        public synchronized boolean isRunning() {
            // Returns the paused flag, which setTag sets under the downgrade switch and which
            // start and onVersionUpgrade clear.
            return paused;
        }

        @Override
        @NonNull
        public String type() {
            return key;
        }
    }

    /**
     * One queued load request: the options to answer, the fallback callback that setTag runs when
     * the channel fails without downgrade, and the required version, -1 for ordinary loads.
     */
    @VisibleForTesting
    public class SyncTask {
        @VisibleForTesting
        public HornLoadOptions config;
        @VisibleForTesting
        public Runnable callback;
        @VisibleForTesting
        public long targetVersion;

        public SyncTask(@NonNull HornLoadOptions config, @NonNull Runnable callback, long version) {
            this.config = config;
            this.callback = callback;
            this.targetVersion = version;
        }
    }

    @VisibleForTesting
    public void triggerSyncClient() {
        // The client is initialized on a Jarvis executor thread, not on the caller's.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                syncClient.init(HornFacade.appContext);
            }
        });
    }

    // -------------------------------------------------------------

    public class SyncUpgradeTask implements HornSyncFetcher.SyncTarget {
        /**
         * One-off fetch target built for each pushed item in onDataReceived; unlike SyncEntry it
         * has no queue, and shouldSync always returns true.
         */
        public HornLoadOptions config;
        public com.meituan.android.common.horn.extra.sync.SyncItem upgradeInfo;

        public SyncUpgradeTask(HornLoadOptions config, com.meituan.android.common.horn.extra.sync.SyncItem upgradeInfo) {
            this.config = config;
            if (this.config != null) {
                // Marks the key's load options as an upgrade fetch for the records saved later.
                this.config.type = "sync_upgrade";
            }

            this.upgradeInfo = upgradeInfo;
        }

        @Override
        public boolean isDebug() {
            return dataManager.hasStoredConfig(type());
        }

        @Nullable
        @Override
        public String getQuery() {
            if (config != null) {
                HornController controller = config.controller;
                if (controller != null) {
                    return controller.queryString;
                }
            }
            // Empty when the options or their controller are absent.
            return "";
        }

        @Override
        public long getTargetVersion() {
            // Without an item the version is -1, and type() below gives an empty string.
            return upgradeInfo != null ? upgradeInfo.getVersion() : -1;
        }

        @NonNull
        @Override
        public String type() {
            return upgradeInfo != null ? upgradeInfo.getType() : "";
        }

        @Override
        public boolean shouldSync() {
            return true;
        }

        @Override
        public void onSuccess(@NonNull com.meituan.android.common.horn2.storage.HornConfig newConfig) {
            // Saves the new config, records it with reason "sync_net", touches the key and then
            // releases the options.
            storage.saveConfig(newConfig);

            FetchRecord record = new FetchRecord();
            record.type = config.type;
            record.reason = "sync_net";
            dataManager.saveFetchResult(newConfig, record, config.controller);
            dataManager.touchConfig(type());
            config.release();
        }

        @Override
        public void onFailed(@Nullable Map<String, Object> errorInfo) {
            if (config != null) {
                // markUpdated is called only when options are present.
                dataManager.markUpdated(config);
            }
        }

        public boolean isUpgradeNeeded(com.meituan.android.common.horn2.storage.HornConfig config) {
            // Example: stored version 5 with pushed version 7 needs a fetch; pushed version 5 with
            // the same rebuilt query does not.
            if (config == null) {
                return true;
            } else if (getTargetVersion() > config.version) {
                return true;
            } else {
                HornQueryBuilder builder = new HornQueryBuilder();
                builder.getConstQuery();
                String query = builder.buildQueryString(getQuery(), isDebug());
                // whether the extras changed
                return !TextUtils.equals(query, config.query);
            }
        }
    }
}
