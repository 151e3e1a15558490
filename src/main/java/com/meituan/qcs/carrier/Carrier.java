/*
 * Static entry point for an event-reporting pipeline. A single instance is created once through
 * init or initWithCallback, and it holds a handler registry, a session id and the entry queue.
 * Every log, metric and hit call checks isReady, wraps its payload in a CarrierEvent and hands it
 * to enqueue. enqueue stamps the session, tag, time and user, then offers the event to eventQueue.
 * The constructor wires the rest: eventQueue feeds a CarrierEventProcessor that fans out to an
 * instant queue and a pending queue, which the realtime and normal processors consume over a
 * shared cache, uploader and executor.
 */
package com.meituan.qcs.carrier;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.carrier.cache.EventCacheWrapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

public class Carrier {

    public static final String SEPARATOR = ":";

    /**
     * Volatile so that the double-checked creation in initWithCallback publishes a fully built
     * instance to other threads. It stays null until that first call.
     */
    @Nullable
    public volatile static Carrier instance;

    /**
     * Only changes how isReady treats a missing instance: when true, calls made before init throw
     * instead of returning silently.
     */
    public volatile static boolean enabled;

    /**
     * Keyed by each CarrierInfo's type(), so registering a second handler with the same type
     * replaces the first.
     */
    @NonNull
    public Map<String, CarrierInfo> handlers;

    @NonNull
    public BoundedQueue<CarrierEvent> eventQueue;

    @NonNull
    public String sessionId;

    @Nullable
    public AppInfo appInfo;

    /**
     * Builds the whole pipeline. The consumers are started only at the end, after every queue, the
     * cache and the uploader they read from exist.
     */
    public Carrier(@NonNull Context context, @NonNull AppInfo appInfo,
                   @Nullable com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory) {
        // A concurrent map so handlers can be registered, removed and looked up from any thread.
        this.handlers = new ConcurrentHashMap<>();

        CarrierUtils.setAppContext(context);
        this.appInfo = appInfo;

        // Computed once per instance, so every event enqueued through this instance carries the
        // same session string.
        this.sessionId = buildSessionId(appInfo, CarrierUtils.getAppVersion().first,
                CarrierUtils.getAppVersion().second);
        ScheduledExecutorService executor =
                CarrierThreads.newScheduledExecutor("QCS-CarrierUploader", 2);
        EventCacheWrapper cache = new EventCacheWrapper(context);
        final ReportUploader reportUploader = new ReportUploader(rawCallFactory, cache, executor);
        reportUploader.scheduleUploads();

        // Only the entry queue gets a ThrottleFilter. The two downstream queues are built with a
        // null filter and receive whatever CarrierEventProcessor forwards.
        eventQueue = new BoundedQueue<>(1000, new ThrottleFilter());
        BoundedQueue<CarrierEvent> instantlyQueue =
                new BoundedQueue<>(1000, null);
        BoundedQueue<CarrierEvent> pendingQueue =
                new BoundedQueue<>(1000, null);

        // The executor and cache are shared between the realtime and normal paths, and the
        // uploader is handed only to the realtime one.
        new CarrierEventProcessor(eventQueue, instantlyQueue, pendingQueue).startConsumer();
        new RealtimeProcessor(instantlyQueue, executor, cache, reportUploader).startConsumer();
        new NormalProcessor(pendingQueue, cache).startConsumer();
    }

    public static void init(@NonNull Context context, @NonNull AppInfo appInfo) {
        initWithCallback(context, appInfo, null);
    }

    /**
     * Double-checked locking: the outer check skips the lock once setup is done, and the inner
     * check stops two racing threads from building two instances. Later calls are ignored, so an
     * appInfo or callFactory passed after the first init has no effect. The application context is
     * kept rather than the caller's context, such as an Activity.
     */
    public static void initWithCallback(@NonNull Context context, @NonNull AppInfo appInfo,
                                        @Nullable com.sankuai.meituan.retrofit2.raw.TransportCall.Factory callFactory) {
        if (null == instance) {
            synchronized (Carrier.class) {
                if (null == instance) {
                    instance = new Carrier(context.getApplicationContext(), appInfo, callFactory);
                }
            }
        }
    }

    public static void setEnabled(boolean enabled) {
        Carrier.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    @Nullable
    public static AppInfo getAppInfo() {
        return instance != null ? instance.appInfo : null;
    }

    /**
     * Before init, this returns false when reporting is disabled, so callers drop their event.
     * When reporting is enabled it throws IllegalStateException instead, which surfaces a missing
     * init at every public entry that calls it.
     */
    public static boolean isReady() {
        if ((instance == null) && isEnabled()) {
            throw new IllegalStateException("Carrier didn't init.");
        }
        return instance != null;
    }

    public static void registerHandler(@NonNull CarrierInfo carrierInfo) {
        if (!isReady()) {
            return;
        }
        instance.handlers.put(carrierInfo.type(), carrierInfo);
    }

    public static void unregisterHandler(@NonNull CarrierInfo carrierInfo) {
        if (!isReady()) {
            return;
        }
        instance.handlers.remove(carrierInfo.type());
    }

    @Nullable
    public static CarrierInfo getHandler(@NonNull String type) {
        if (instance == null) {
            return null;
        }
        return instance.handlers.get(type);
    }

    @NonNull
    public static Set<String> getHandlerTypes() {
        if (instance == null) {
            return new HashSet<>();
        }
        return instance.handlers.keySet();
    }

    /**
     * Same as logEvent.
     */
    public static void log(@NonNull String type, @NonNull String tag, @NonNull String text) {
        logEvent(type, tag, text);
    }

    public static void logEvent(@NonNull String type, @NonNull String tag, @NonNull String text) {
        logEventWithFlag(type, tag, text, false);
    }

    public static void logEventWithFlag(@NonNull String type, @NonNull String tag,
                                        @NonNull String text, boolean instantly) {
        sendEvent(type, tag, text, false, instantly);
    }

    public static void logErrorEvent(@NonNull String type, @NonNull String tag,
                                     @NonNull String text) {
        logErrorEventWithFlag(type, tag, text, false);
    }

    public static void logErrorEventWithFlag(@NonNull String type, @NonNull String tag,
                                             @NonNull String text, boolean instantly) {
        sendEvent(type, tag, text, true, instantly);
    }

    /**
     * The caller's type becomes the subType, while the event type is fixed to TYPE_THROWABLE. The
     * text is the full printed stack trace.
     */
    public static void logThrowable(@NonNull String type, @NonNull Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        sendEvent(CarrierConstants.TYPE_THROWABLE, type, stringWriter.toString(), false, false);
    }

    /**
     * Same encoding as logThrowable, but the event is marked urgent.
     */
    public static void logThrowableUrgent(@NonNull String type,
                                          @NonNull Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        sendEvent(CarrierConstants.TYPE_THROWABLE, type, stringWriter.toString(), true, false);
    }

    public static void reportFloatMetric(@NonNull String module,
                                         @NonNull String metricName, float metricValue) {
        // Wraps the single value in a one-entry map so it takes the same JSON encoding path as
        // reportMetrics.
        Map<String, Number> metrics = new HashMap<>();
        metrics.put(metricName, metricValue);
        sendMetrics(module, metrics, false);
    }

    public static void reportIntMetric(@NonNull String module,
                                       @NonNull String metricName, int metricValue) {
        Map<String, Number> metrics = new HashMap<>();
        metrics.put(metricName, metricValue);
        sendMetrics(module, metrics, false);
    }

    public static void reportMetrics(@NonNull String module, @NonNull Map<String, Number> metrics) {
        sendMetrics(module, metrics, false);
    }

    public static void reportFloatMetricNow(@NonNull String module,
                                            @NonNull String metricName, float metricValue) {
        Map<String, Number> metrics = new HashMap<>();
        metrics.put(metricName, metricValue);
        sendMetrics(module, metrics, true);
    }

    public static void reportIntMetricNow(@NonNull String module,
                                          @NonNull String metricName, int metricValue) {
        Map<String, Number> metrics = new HashMap<>();
        metrics.put(metricName, metricValue);
        sendMetrics(module, metrics, true);
    }

    public static void reportMetricsNow(@NonNull String module, @NonNull Map<String, Number> metrics) {
        sendMetrics(module, metrics, true);
    }

    /**
     * Each entry becomes a JSON property and null values are skipped. For example, {fps=59.5,
     * drops=null} gives the info {"fps":59.5} with the module as subType.
     */
    public static void sendMetrics(@NonNull String module,
                                   @NonNull Map<String, Number> metrics, boolean instantly) {
        if (!isReady()) {
            return;
        }
        CarrierEvent event = new CarrierEvent();
        event.type = CarrierConstants.TYPE_METRICS;
        event.subType = module;
        JsonObject json = new JsonObject();
        for (String key : metrics.keySet()) {
            if (metrics.get(key) != null) {
                json.addProperty(key, metrics.get(key));
            }
        }
        event.info = json.toString();
        instance.enqueue(event, instantly, false);
    }

    /**
     * Stores lane as the value under tag, so recordHit("page", "home", 2) sends the info
     * {"home":2} with subType page.
     */
    public static void recordHit(@NonNull String name, @NonNull String tag, int lane) {
        Map<String, Integer> hits = new HashMap<>();
        hits.put(tag, lane);
        sendHits(name, hits, false);
    }

    public static void recordHits(@NonNull String name, @NonNull Map<String, Integer> hits) {
        sendHits(name, hits, false);
    }

    public static void recordHitNow(@NonNull String name, @NonNull String tag, int lane) {
        Map<String, Integer> hits = new HashMap<>();
        hits.put(tag, lane);
        sendHits(name, hits, true);
    }

    public static void recordHitsNow(@NonNull String name, @NonNull Map<String, Integer> hits) {
        sendHits(name, hits, true);
    }

    public static void sendHits(@NonNull String module,
                                @NonNull Map<String, Integer> hits, boolean instantly) {
        if (!isReady()) {
            return;
        }
        CarrierEvent event = new CarrierEvent();
        event.type = CarrierConstants.TYPE_HITS;
        event.subType = module;
        JsonObject json = new JsonObject();
        for (String key : hits.keySet()) {
            if (hits.get(key) != null) {
                json.addProperty(key, hits.get(key));
            }
        }
        event.info = json.toString();
        instance.enqueue(event, instantly, false);
    }

    /**
     * Common path for all text events; urgent and instantly reach enqueue unchanged.
     */
    public static void sendEvent(@NonNull String type, @NonNull String tag,
                                 @NonNull String infoText,
                                 boolean urgent, boolean instantly) {
        if (!isReady()) {
            return;
        }
        CarrierEvent logEvent = new CarrierEvent();
        logEvent.type = type;
        logEvent.subType = tag;
        logEvent.info = infoText;
        instance.enqueue(logEvent, urgent, instantly);
    }

    /**
     * Stamps each event just before queuing it. A fresh random UUID tag gives the event its
     * identity for equals and hashCode, and the timestamp comes from SntpClock. The uid is asked
     * of appInfo on every call rather than cached.
     */
    public final void enqueue(@NonNull CarrierEvent event, boolean urgent, boolean instantly) {
        event.session = sessionId;
        event.tag = UUID.randomUUID().toString();
        event.timestamp = SntpClock.currentTimeMillis();
        event.uid = appInfo.getUserId();
        event.urgent = urgent;
        event.immediate = instantly;

        eventQueue.offer(event);
    }

    @NonNull
    public static String buildSessionId(@NonNull AppInfo info, @Nullable String versionName,
                                        int versionCode) {
        return UUID.randomUUID().toString() + SEPARATOR + versionName + SEPARATOR
                + versionCode + SEPARATOR + Build.VERSION.RELEASE +
                SEPARATOR + "1.2.2.8" + SEPARATOR + info.getAppId()
                + SEPARATOR + info.getDeviceId();
    }
}
