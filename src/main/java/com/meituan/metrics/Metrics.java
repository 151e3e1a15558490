package com.meituan.metrics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.metrics.traffic.listener.TrafficListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's performance and error metrics: launch stages, the page shown, custom exceptions and
 * the counters of the registered providers. Reports go to the log.
 */
public class Metrics {

    public static final String TAG = "Metrics";

    private static final Metrics INSTANCE = new Metrics();

    /**
     * Debug builds turn on extra checks and logs of the samplers.
     */
    public static boolean debug;

    /**
     * Whether the samplers collect at all.
     */
    public static boolean enabled = true;

    private final Map<String, Long> stages = new LinkedHashMap<>();
    private final Map<String, Long> scrollTraces = new HashMap<>();
    private final List<LongMetricsProvider> longMetricsProviders = new ArrayList<>();
    /**
     * The listeners that the traffic samplers hand each record to.
     */
    public final List<TrafficListener> trafficListeners = new CopyOnWriteArrayList<>();
    /**
     * Hears each page response the response monitor reports; the host may set its own.
     */
    public volatile com.meituan.metrics.laggy.respond.ResponseListener responseListener = new com.meituan.metrics.laggy.respond.ResponseListener() {
        @Override
        public void onResponse(com.meituan.metrics.laggy.respond.model.PageResponseMetric metric) {
        }
    };
    private final DebugRecorder debugRecorder = new DebugRecorder();
    private String currentPage;
    private int exceptionCount;

    public static Metrics getInstance() {
        return INSTANCE;
    }

    public com.meituan.metrics.laggy.respond.ResponseListener getResponseListener() {
        return responseListener;
    }

    /**
     * The records kept for the debug screens while debug is on.
     */
    public DebugRecorder getDebugRecorder() {
        return debugRecorder;
    }

    public static Metrics u() {
        return INSTANCE;
    }

    private static volatile MetricsInfo metricsInfo;

    private final com.meituan.metrics.config.MetricsSettings settings = new com.meituan.metrics.config.MetricsSettings();

    public com.meituan.metrics.config.MetricsSettings getSettings() {
        return settings;
    }

    /**
     * The host's switches of the SDK (the same object as getSettings).
     */
    public com.meituan.metrics.config.MetricsSettings getAppConfig() {
        return settings;
    }

    /**
     * The application context, as the app's start handed it to ContextProvider.
     */
    public Context getContext() {
        return ContextProvider.getInstance().context;
    }

    public Context s() {
        return getContext();
    }

    private boolean initialized;

    /**
     * The host's init: the SDK takes the application context and the host's config; the first
     * call counts.
     */
    public synchronized Metrics z(Context context, com.meituan.metrics.config.MetricsHostConfig config) {
        if (!initialized) {
            ContextProvider.init(context);
            initialized = true;
        }
        return this;
    }

    /**
     * Starts (true) or stops (false) the samplers' collecting.
     */
    public void f0(boolean start) {
        enabled = start;
    }

    /**
     * The device and build facts attached to each report, created on first use.
     */
    public static MetricsInfo getMetricsInfo() {
        if (metricsInfo == null) {
            synchronized (Metrics.class) {
                if (metricsInfo == null) {
                    metricsInfo = new MetricsInfo(ContextProvider.getInstance().context);
                }
            }
        }
        return metricsInfo;
    }

    /**
     * Reports a caught exception with its level and the api it came from.
     */
    public static void x0(Throwable throwable, int level, String source, boolean onlyMetrics) {
        synchronized (INSTANCE) {
            INSTANCE.exceptionCount++;
        }
        Log.w(TAG, "exception level=" + level + " source=" + source + " onlyMetrics=" + onlyMetrics, throwable);
    }

    /**
     * Keeps the page now shown; the page is named by its class.
     */
    public synchronized void l(Object page) {
        currentPage = page == null ? null : page.getClass().getName();
    }

    public synchronized String getCurrentPage() {
        return currentPage;
    }

    public synchronized int getExceptionCount() {
        return exceptionCount;
    }

    /**
     * Notes the time (since boot) at which a launch stage is reached; the first time counts.
     */
    public synchronized Metrics markStage(String stage) {
        if (!stages.containsKey(stage)) {
            stages.put(stage, SystemClock.elapsedRealtime());
        }
        return this;
    }

    /**
     * Starts timing a page's scrolling (the page named by the key); a trace already running keeps
     * its start.
     */
    public synchronized void startScrollTrace(String key) {
        if (!scrollTraces.containsKey(key)) {
            scrollTraces.put(key, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Ends a page's scroll trace and writes how long it scrolled to the log.
     */
    public synchronized void stopScrollTrace(String key) {
        Long start = scrollTraces.remove(key);
        if (start != null) {
            Log.d(TAG, "scroll " + key + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public synchronized Map<String, Long> getStages() {
        return new LinkedHashMap<>(stages);
    }

    public synchronized void registerLongMetricsProvider(LongMetricsProvider provider) {
        if (provider != null && !longMetricsProviders.contains(provider)) {
            longMetricsProviders.add(provider);
        }
    }

    public void registerTrafficListener(TrafficListener listener) {
        if (listener != null && !trafficListeners.contains(listener)) {
            trafficListeners.add(listener);
        }
    }

    /**
     * Writes the stages and the providers' counters to the log.
     */
    public void report() {
        Map<String, Long> values;
        List<LongMetricsProvider> providers;
        synchronized (this) {
            values = new LinkedHashMap<>(stages);
            providers = new ArrayList<>(longMetricsProviders);
        }
        for (LongMetricsProvider provider : providers) {
            Map<String, Long> counters = provider.getCounters();
            if (counters != null) {
                values.putAll(counters);
            }
        }
        Log.i(TAG, "report " + values);
    }
}
