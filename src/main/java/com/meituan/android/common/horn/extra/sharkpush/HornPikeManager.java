/*
 * Bridges the Horn config sync layer and a Pike push client. It is a process-wide manager that
 * creates the client, subscribes topics, routes incoming messages to per-topic handlers and
 * resubscribes after the connection closes. init picks one of two modes once: when the store
 * reports loaded, topics go through subscribeTopic and are tracked in registeredKeys, and appIds
 * wait in waitingKeys until SyncTopicManager exists. Otherwise per-topic listeners wait in
 * pendingSyncs until the client starts, and messages arrive through onMessageReceived. setStore,
 * setListener, addHandler and setEnabled feed state that initPike reads, so they belong before
 * init.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.dianping.sdk.pike.Connectable;
import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeClient2;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.MessageListener;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.SendMessage;
import com.dianping.sdk.pike.util.ReportUtil;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.horn.HornLog;
import com.meituan.android.common.horn.extra.sync.SyncCallback;
import com.meituan.android.common.horn.extra.sync.SyncHandler;
import com.meituan.android.common.horn.extra.sync.SyncManager;
import com.meituan.android.common.horn.extra.sync.SyncResultListener;
import com.meituan.android.common.horn.extra.sync.SyncSession;
import com.meituan.android.common.horn.extra.sync.SyncStore;
import com.meituan.android.common.horn.log.LogEntry;
import com.meituan.android.common.horn.log.LogEvent;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HornPikeManager implements MessageListener, SyncManager {

    public static final String DEFAULT_KV_QUEUE = "default_kv_queue";

    /**
     * Test variant of the default queue topic; test topics carry the same ".test" suffix that
     * setAppId and subscribe append.
     */
    public static final String DEFAULT_KV_QUEUE_TEST = "default_kv_queue.test";

    /**
     * Serves as the clean-cache topic name, the JSON array name inside its payload, and the key
     * tracking its subscription in registeredKeys.
     */
    public static final String CLEAN_CACHE_KEY = "cleanCache";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile HornPikeManager instance;
    private PikeClient pikeClient;
    private SyncStore hornConfig;
    private SyncResultListener dataSource;
    private SyncTopicManager resyncHandler;
    private SyncHandler syncHandler;
    /**
     * Set by setEnabled; together with isNewPike it decides in init whether lifecycle callbacks
     * are registered.
     */
    private boolean forceSync = false;
    private final ExecutorService pikeExecutor = Jarvis.newSingleThreadExecutor("horn-pike");
    /**
     * Topic (with any ".test" suffix) to handler; dispatchMessage looks up targets here and the
     * old-mode resyncAll snapshots it.
     */
    private final ConcurrentHashMap<String, TopicMessageHandler> clientsByKey = new ConcurrentHashMap<>();
    @GuardedBy("this")
    private volatile List<TopicMessageHandler> pendingSyncs = new LinkedList<>();
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * True while a batch resubscription is running; resyncAll drops overlapping requests while it
     * is set.
     */
    private final AtomicBoolean syncInProgress = new AtomicBoolean(false);
    /**
     * Fixed once in init from the store's loaded state and selects every new-mode or old-mode
     * branch below.
     */
    private boolean isNewPike = false;
    @GuardedBy("this")
    private volatile Set<String> waitingKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Per topic: TRUE while a subscription is in flight, FALSE after it failed, absent after
     * success. The TRUE check stops duplicate subscriptions, and resyncAll retries FALSE entries.
     */
    private ConcurrentHashMap<String, Boolean> registeredKeys = new ConcurrentHashMap<>();
    public static HornPikeManager getInstance() {
        if (instance == null) {
            synchronized (HornPikeManager.class) {
                if (instance == null) {
                    instance = new HornPikeManager();
                }
            }
        }
        return instance;
    }

    @VisibleForTesting
    public HornPikeManager() {
    }

    /**
     * Subscribes the default queue at once; the test queue is added only when the store reports
     * ready.
     */
    private void onPikeReady() {
        if (pikeClient == null) {
            return;
        }
        syncKeyOnce(DEFAULT_KV_QUEUE, "pikeReady");
        if (hornConfig != null && hornConfig.isReady()) {
            syncKeyOnce(DEFAULT_KV_QUEUE_TEST, "pikeReady");
        }
    }

    /**
     * Both the volatile read and the re-check inside the lock are needed: initPike nulls
     * waitingKeys under this lock, so an appId either lands in the buffer that initPike hands over
     * or goes to resyncHandler. For example, "abc" enabled in the store becomes "abc.test".
     */
    @Override
    public void setAppId(String appId) {
        if (hornConfig != null && hornConfig.isEnabled(appId)) {
            appId += ".test";
        }
        LogEntry log = new LogEntry(LogEvent.PIKE_START_CONFIG_SYNC).setType(appId);
        if (waitingKeys != null) {
            synchronized (this) {
                if (waitingKeys != null) {
                    waitingKeys.add(appId);
                    log.addExtra("waitingNewPikeReady", "notReady");
                    HornLog.log(log.toString());
                    return;
                }
            }
        }
        if (resyncHandler != null) {
            log.addExtra("waitingNewPikeReady", "pikeReady");
            HornLog.log(log.toString());
            resyncHandler.onCheckMessage(appId);
        }
    }

    @Override
    public void init(@NonNull Context context) {
        // compareAndSet keeps a second init call from creating another client.
        if (initialized.compareAndSet(false, true)) {
            isNewPike = hornConfig != null && hornConfig.isLoaded();
            initPike(context);
            if (forceSync || isNewPike) {
                SharkPushLifecycle.registerCallbacks(context);
            }
        }
    }

    @NonNull
    @Override
    public SyncCallback subscribe(@NonNull String key, @NonNull SyncSession session, boolean isTest) {
        if (isTest) {
            key += ".test";
        }
        HornLog.log(new LogEntry(LogEvent.PIKE_START_CONFIG_SYNC)
                .setType(key)
                .toString());

        TopicMessageHandler handler = new TopicMessageHandler(key, session, this);
        clientsByKey.put(key, handler);

        if (pendingSyncs != null) {
            synchronized (this) {
                if (pendingSyncs != null) {
                    pendingSyncs.add(handler);
                    return handler;
                }
            }
        }

        pikeClient.addTopicListener(key, handler);
        return handler;
    }

    @Override
    public void connect() {
        // Captured before subscribing so reportCleanSync can measure how long the clean-cache
        // subscription took.
        final long startTime = SystemClock.elapsedRealtime();
        if (isNewPike) {
            if (pikeClient == null) {
                return;
            }

            // New mode skips when a clean-cache subscription is already in flight. Success clears
            // the entry, and failure marks it FALSE so resyncAll calls connect again.
            if (Boolean.TRUE.equals(registeredKeys.get(CLEAN_CACHE_KEY))) {
                return;
            }
            registeredKeys.put(CLEAN_CACHE_KEY, true);

            pikeClient.subscribeTopic(CLEAN_CACHE_KEY, false, new PikeCallback() {
                @Override
                public void onSuccess(String msg) {
                    registeredKeys.remove(CLEAN_CACHE_KEY);
                    reportCleanSync(msg, startTime, true);
                }

                @Override
                public void onFailed(int code, String msg) {
                    registeredKeys.put(CLEAN_CACHE_KEY, false);
                    reportCleanSync(msg, startTime, true);
                }
            });

        } else {
            // Old mode joins the topic without tracking, so it is neither deduplicated nor
            // retried.
            pikeClient.joinTopic(CLEAN_CACHE_KEY, new PikeCallback() {
                @Override
                public void onSuccess(String msg) {
                    reportCleanSync(msg, startTime, false);
                }

                @Override
                public void onFailed(int i, String s) {
                    reportCleanSync(s, startTime, false);
                }
            });
        }
    }

    @Override
    public void onMessageReceived(List<PikeMessage> messages) {
        // Each message is isolated so one that throws does not stop the rest of the batch.
        for (PikeMessage message : messages) {
            try {
                dispatchMessage(message);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Sends a fixed acknowledgement to the given address; dispatchMessage passes the message type
     * as that address.
     */
    public void replyRrpc(@NonNull String replyTo) {
        SendMessage reply = new SendMessage(replyTo);
        reply.setContent("reply rrpc message!".getBytes());
        pikeClient.sendMessage(reply);
    }

    /**
     * Synchronized so the check-and-mark on registeredKeys is atomic across callers. The finally
     * block logs every path except an absent client, which returns before the try.
     */
    private synchronized void syncKeyOnce(String topic, String trigger) {
        LogEntry logEntry = new LogEntry(LogEvent.PIKE_START_CONFIG_SYNC);
        logEntry.addExtra("trigger", trigger);
        if (pikeClient == null) {
            return;
        }
        try {
            if (Boolean.TRUE.equals(registeredKeys.get(topic))) {
                logEntry.addExtra(topic, "already registered");
                return;
            }

            registeredKeys.put(topic, true);
            logEntry.addExtra(topic, "beginSyncNew");
            pikeClient.subscribeTopic(topic, true, new PikeSyncCallback(topic));
        } finally {
            HornLog.log(logEntry.toString());
        }
    }

    /**
     * Returns "" when the client is absent, an argument is empty or nothing is cached; cached
     * bytes are decoded with the platform default charset.
     */
    public String getConfig(String appId, String key) {
        if (pikeClient == null
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(key)) {
            return "";
        }

        byte[] bytes = pikeClient.getCachedData(appId, key);
        if (bytes != null) {
            return new String(bytes);
        }

        return "";
    }

    private void dispatchMessage(@NonNull PikeMessage message) throws JSONException {
        // Clean-cache messages are always acknowledged, even when parsing throws. A target with no
        // registered handler is also acknowledged, while a known target is left to its handler.
        if (CLEAN_CACHE_KEY.equals(message.getTarget())) {
            try {
                handleCleanMessage(message);
            } finally {
                replyRrpc(message.getType());
            }

        } else {
            TopicMessageHandler handler = clientsByKey.get(message.getTarget());
            if (handler != null) {
              handler.onPikeMessage(message);
            } else {
                replyRrpc(message.getType());
            }
        }
    }

    /**
     * All entries are parsed before any update is sent, so one malformed entry throws a
     * JSONException and no topic gets updated. For duplicate keys the highest version wins:
     * entries a:3 and a:5 lead to one onUpdate("a", 5).
     */
    public void handleCleanMessage(PikeMessage message) throws JSONException {
        String jsonData = new String(message.getPayload());
        System.out.println("Horn-pike: onConfigCleanMsg: " + jsonData);

        JSONObject jsonObject = new JSONObject(jsonData);
        JSONArray jsonArray = jsonObject.getJSONArray(CLEAN_CACHE_KEY);

        Map<String, Long> topicVersions = new HashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject appConfig = jsonArray.getJSONObject(i);
            String topic = appConfig.getString("key");
            long version = appConfig.getLong("version");
            Long existingVersion = topicVersions.get(topic);
            if (existingVersion == null || existingVersion < version) {
                topicVersions.put(topic, version);
            }
        }

        for (String topic : topicVersions.keySet()) {
            long version = topicVersions.get(topic);
            syncHandler.onUpdate(topic, version);
        }
    }

    /**
     * Runs only on API 24 and higher, where the process start time is available. startCost is the
     * time since process start and syncConst the time since connect began. For a process started
     * 1000 ms earlier and a connect 200 ms earlier, it reports 1000 and 200.
     */
    private void reportCleanSync(String msg, long startTime, boolean isNewPikeClient) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            long startCost = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
            long syncConst = SystemClock.elapsedRealtime() - startTime;

            Map<String, Object> reportData = new HashMap<>();
            reportData.put("msg", msg);
            reportData.put("startCost", startCost);
            reportData.put("syncConst", syncConst);
            reportData.put("isNewPike", isNewPikeClient ? "1" : "0");
            BabelReporter.reportLog(new Log.Builder("")
                    .generalChannelStatus(true)
                    .tag("horn-pike-config-clean-sync")
                    .optional(reportData)
                    .build());
            HornLog.log(new LogEntry(LogEvent.PIKE_CLEAN_SYNC_COMPLETE)
                    .addExtra("msg", msg)
                    .addExtra("startCost", startCost)
                    .addExtra("syncConst", syncConst)
                    .addExtra("isNewPike", isNewPikeClient).toString());
        }
    }

    /**
     * Steps run in order: build the client, wire the receiver, start, reset the sync handler, then
     * flush what was buffered before init. Without an added SyncHandler this throws before any
     * client exists.
     */
    private void initPike(@NonNull Context context) {
        if (syncHandler == null) {
            throw new IllegalStateException("Horn not init");
        }
        Set<String> syncKeys = null;

        if (isNewPike) {
            PikeConfig pikeConfig = new PikeConfig.Builder().executorService(pikeExecutor).bzId("horn_push").
                    alias(hornConfig != null ? hornConfig.uuid() : "").build();

            pikeClient = PikeClient.create(context, pikeConfig);

            // resyncHandler is set and waitingKeys swapped to null under the lock, so any setAppId
            // after this point goes to resyncHandler instead of being lost.
            synchronized (this) {
                if (waitingKeys != null && !waitingKeys.isEmpty()) {
                    syncKeys = waitingKeys;
                }
                resyncHandler = new SyncTopicManager(this, dataSource, syncKeys, hornConfig);
                waitingKeys = null;
            }
            pikeClient.setMessageReceiver(new PikeMessageReceiver(this, resyncHandler));

            // When the horn_push connection closes, every topic is resubscribed through resyncAll.
            PikeClient2.addConnectable("horn_push", new Connectable() {
                @Override
                public void open() {

                }
                @Override
                public void close() {
                    resyncAll();
                }
            });
        } else {
            PikeConfig pikeConfig = new PikeConfig.Builder().executorService(pikeExecutor).bzId("horn_push").build();
            pikeClient = PikeClient.create(context, pikeConfig);
            pikeClient.setMessageListener(this);
        }
        pikeClient.start();
        // The handler is reset before buffered topics are subscribed, so their results arrive
        // after the reset.
        syncHandler.onReset();
        if (isNewPike) {
            onPikeReady();
        } else {
            List<TopicMessageHandler> pending = null;
            // Swapping the list to null under the lock makes any later subscribe attach its
            // listener directly instead of queueing it where nobody would read it.
            synchronized (this) {
                if (pendingSyncs != null && !pendingSyncs.isEmpty()) {
                    pending = pendingSyncs;
                }
                pendingSyncs = null;
            }

            if (pending != null) {
                resyncKeys(pending);
            }
        }
    }

    /**
     * Handlers are keyed by topic, so a topic subscribed twice is requested once and the later
     * handler wins. syncInProgress stays true until the dispatcher finishes, which keeps resyncAll
     * from overlapping this first batch.
     */
    private void resyncKeys(@NonNull List<TopicMessageHandler> handlers) {
        Map<String, TopicMessageHandler> handlerMap = new HashMap<>();
        for (TopicMessageHandler handler : handlers) {
            handlerMap.put(handler.getTopic(), handler);
        }
        syncInProgress.set(true);
        pikeClient.subscribeTopics(new ArrayList<>(handlerMap.keySet()), new SharkPushDispatcher(handlerMap, false, new SharkPushDispatcher.FinishCallback() {
            @Override
            public void onFinish() {
                syncInProgress.set(false);
            }
        }));

    }

    /**
     * New mode resubscribes only topics marked FALSE or null, and routes the clean-cache key
     * through connect. Emptiness is checked again inside the task because callbacks may clear
     * entries before it runs. Old mode resubscribes a snapshot of all handlers in one batch.
     */
    public void resyncAll() {
        if (isNewPike) {
            if (registeredKeys.isEmpty()) {
                return;
            }
            AsyncRunner.runOffMainThread(new Runnable() {
                @Override
                public void run() {
                    if (registeredKeys.isEmpty()) {
                        return;
                    }
                    for (Map.Entry<String, Boolean> entry : registeredKeys.entrySet()) {
                        if(entry == null) {
                            continue;
                        }

                        Boolean value = entry.getValue();
                        if (value == null || !value) {
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }

                            if (CLEAN_CACHE_KEY.equals(key)) {
                                connect();
                            } else {
                                syncKeyOnce(key, "resync");
                            }
                        }
                    }
                }
            });
        } else {
            if (clientsByKey.isEmpty()) {
                return;
            }
            // 对长连接重订阅进行控制，过滤重复触发调用。
            if (syncInProgress.getAndSet(true)) {
                // 已经有同步进行中
                return;
            }
            AsyncRunner.runOffMainThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, TopicMessageHandler> handlers = new HashMap<>(clientsByKey);
                    pikeClient.subscribeTopics(new ArrayList<>(handlers.keySet()), new SharkPushDispatcher(handlers, true,
                            new SharkPushDispatcher.FinishCallback() {
                                @Override
                                public void onFinish() {
                                    syncInProgress.set(false);
                                }
                            }));
                }
            });

        }
    }

    /**
     * Subscription result for one new-mode topic, forwarded to resyncHandler off the main thread.
     */
    public class PikeSyncCallback implements PikeCallback {

        private String key;

        public PikeSyncCallback(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(final String msg) {
            // Removing the entry lets resyncAll ignore this topic and lets syncKeyOnce subscribe
            // it again later.
            registeredKeys.remove(key);

            AsyncRunner.runOffMainThread(new Runnable() {
                @Override
                public void run() {
                    if (resyncHandler != null) {
                        resyncHandler.onSyncSuccess(PikeSyncCallback.this.key);
                    }
                }
            });
        }

        @Override
        public void onFailed(final int code, final String msg) {
            // Marking FALSE rather than removing the entry is what lets resyncAll find and retry
            // this topic.
            registeredKeys.put(PikeSyncCallback.this.key, false);
            AsyncRunner.runOffMainThread(new Runnable() {
                @Override
                public void run() {
                    if (resyncHandler != null) {
                        resyncHandler.onSyncFailed(PikeSyncCallback.this.key, code, msg);
                    }
                }
            });
        }
    }

    /**
     * Forwards an error to the Pike report utility under the horn_push business id; every other
     * argument is fixed.
     */
    public static void reportPikeError(String key,
                                       int code,
                                       String msg,
                                       String info) {
        ReportUtil.report(code, 104, "horn_push", key, msg,
                1, info, true,
                true, true, true,
                0, 0, 0);
    }

    @Override
    public boolean isConnected() {
        // Checks the shared connection under the same horn_push business id used when the client
        // was configured.
        return PikeClient2.isConnected("horn_push");
    }

    @Override
    public void setStore(@NonNull SyncStore hornConfig) {
        this.hornConfig = hornConfig;
    }

    @Override
    public void setEnabled(boolean forceSync) {
        this.forceSync = forceSync;
    }

    @Override
    public void setListener(@NonNull SyncResultListener listener) {
        this.dataSource = listener;
    }

    @Override
    public void addHandler(@NonNull SyncHandler manager) {
        this.syncHandler = manager;
    }

}
