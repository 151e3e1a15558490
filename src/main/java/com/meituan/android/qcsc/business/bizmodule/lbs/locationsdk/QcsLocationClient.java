/*
 * Runs a location provider and fans its fixes out to registered listeners. The provider reports
 * through registry into onLocation. Each fix passes the interceptor chain and is delivered to
 * every entry in listeners, with an invalid result replaced by the cached last valid fix; valid
 * results replace lastLocation. putListener adds a listener and calls setFilter, which starts the
 * provider when running is false, and cancelRequest stops it once listeners is empty. One-shot
 * requests go through LocationTimeoutManager, which adds and removes its wrapper listeners here.
 * Continuous listeners come in through pauseRequest and registerLocationListener.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.PrivacyLocationManager;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.LocationProvider;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.provider.MTLocationChain;
import com.meituan.android.qcsc.business.im.common.ParseUtil;
import com.meituan.android.qcsc.business.monitor.QMonitor;
import com.meituan.android.qcsc.business.statistics.LBSReporter;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.time.SntpClock;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class QcsLocationClient implements LocationEngine, LocationListener2 {
    public static final long DEFAULT_INTERVAL_MS = 1000;
    /**
     * Shared default: setInterval works on a copy, so these values, including 1000 ms for the GPS
     * and delivery intervals, stay as set here.
     */
    public static final LocationConfig DEFAULT_CONFIG = new LocationConfig();

    static {
        String interval = String.valueOf(DEFAULT_INTERVAL_MS);
        DEFAULT_CONFIG.loadConfig = new LoadConfigImpl();
        DEFAULT_CONFIG.loadConfig.set("isNeedGps", "TRUE");
        DEFAULT_CONFIG.loadConfig.set("gpsMinTime", interval);
        DEFAULT_CONFIG.loadConfig.set("deliverInterval", interval);
        DEFAULT_CONFIG.loadConfig.set("gpsFixFirstWait", interval);
        DEFAULT_CONFIG.loadConfig.set("business_id", "biz_qcsc");
        DEFAULT_CONFIG.loadConfig.set("gpsMinDataTakeEffect","TRUE");
        DEFAULT_CONFIG.loadStrategy = LocationLoaderFactory.LoadStrategy.timer;
    }

    public LocationProvider locationProvider;
    /**
     * True until markFirstLocated runs on a provider start; clearCache sets it back, so the next
     * start reports again.
     */
    public boolean firstLocationPending = true;
    public long firstLocatedTime;
    public LocationTimeoutManager timeoutManager;

    public LocationConfig config = DEFAULT_CONFIG;
    public AtomicBoolean running = new AtomicBoolean(false);
    public LocationCallback registry = new LocationCallback();
    /**
     * Every registered listener, continuous ones and one-shot wrappers alike. putListener starts
     * the provider and cancelRequest stops it once this map empties.
     */
    public Map<LocationListener2, LocationListenerEntry> listeners = new ConcurrentHashMap<>();
    /**
     * Continuous update listeners, each with the LocationListener2 it is registered through.
     */
    public Map<QcsLocationListener, LocationListener2> updateListeners = new ConcurrentHashMap<>();

    public List<LocationInterceptor> interceptors = new ArrayList<>();
    /**
     * Last valid fix after interceptors. It starts as the unknown location, and clearCache resets
     * it to that.
     */
    public AtomicReference<QcsLocation> lastLocation =
            new AtomicReference<>(QcsLocation.UNKNOWN_LOCATION);
    public String source;

    public QcsLocationClient(String source) {
        this.source = source;
        timeoutManager = new LocationTimeoutManager(this);
        locationProvider = createProvider();
    }

    public final LocationProvider createProvider() {
        MTLocationChain.init();
        return new MTLocationChain(registry);
    }

    @Override
    public void onLocation(@NonNull QcsLocation location) {
        // Interceptors run first, so validity is judged and the cache filled from their result,
        // not from the raw fix.
        QcsLocation realLocation = interceptors(location);
        if (realLocation.isValidLocation()) {
            notifyListeners(realLocation);
        } else {
            // an invalid fix is answered with the last valid location
            QcsLocation lastLocation = this.lastLocation.get();
            notifyListeners(lastLocation);
        }
        if (realLocation.isValidLocation()) {
            lastLocation.set(realLocation);
        }
        if (QcscLogger.isEnabled()) {
            QcscLogger.log("QCSC_LOCATION", "from = " + source + realLocation.toString());
        }
    }

    @Override
    public long getInterval() {
        // Returns firstLocatedTime, the SNTP timestamp of the first provider start, or 0 before
        // any start.
        return firstLocatedTime;
    }

    @Override
    public void clearCache() {
        lastLocation.set(QcsLocation.UNKNOWN_LOCATION);
        firstLocationPending = true;
        for (LocationInterceptor it : interceptors) {
            it.reset();
        }
    }

    @Override
    public void setInterval(long interval) {
        String intervalStr = String.valueOf(interval);
        // Copying leaves DEFAULT_CONFIG and the current config unchanged. setFilter then restarts
        // the provider with the copy unless it equals the current config.
        LocationConfig config = this.config.copy();
        config.loadConfig.set("gpsMinTime", intervalStr);
        config.loadConfig.set("deliverInterval", intervalStr);
        config.loadConfig.set("gpsFixFirstWait", intervalStr);
        setFilter(config);
    }

    @Override
    @UiThread
    public void addRequest(LocationListener2 listener) {
        if (listener == null) return;
        // Only cancels a pending one-shot request for this listener through the timeout manager.
        timeoutManager.cancel(listener);
    }

    @Override
    @UiThread
    public void cancelRequest(LocationListener2 listener) {
        if (listener == null) return;
        // Removing the last listener stops the provider; while any other listener remains it keeps
        // running.
        listeners.remove(listener);

        if (listeners.isEmpty()) {
            stop();
        }
    }

    @Override
    @UiThread
    public void addCallback(LocationInterceptor interceptor) {
        if (interceptor == null) return;
        // Duplicates are ignored, so each interceptor runs once per fix, in insertion order.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    @Override
    @UiThread
    public void removeCallback(LocationInterceptor interceptor) {
        if (interceptor == null) return;
        interceptors.remove(interceptor);
    }

    @UiThread
    @Override
    public void pauseRequest(LocationListener2 listener) {
        if (listener == null) return;
        // Registers the listener as a continuous entry (singleShot false) and starts the provider
        // if it is idle.
        LocationListenerEntry entry = new LocationListenerEntry();
        entry.listener = listener;
        entry.singleShot = false;
        putListener(entry.listener, entry);
    }

    @UiThread
    @Override
    public void addRequestWithInterval(LocationListener2 listener, long timeoutMs) {
        if (listener == null) return;
        // timeoutMs is passed on as the one-shot timeout, not as a delivery interval.
        timeoutManager.requestWithTimeout(listener, timeoutMs);
    }

    @Override
    @UiThread
    public void removeRequest(LocationListener2 listener) {
        if (listener == null) return;
        // Makes a one-shot request with the manager's default timeout.
        timeoutManager.request(listener);
    }

    @AnyThread
    @NonNull
    @Override
    public QcsLocation getLastLocation() {
        // A new QcsLocation is built from the cached one rather than returning the cached
        // instance.
        return new QcsLocation(lastLocation.get());
    }

    @Nullable
    @Override
    public MtLocation getCurrentLocation() {
        // Asks the privacy location manager for the system's last known location with the
        // application context. It touches neither the cache nor the provider, and may return null.
        Context context = ContextSingleton.getContext().getApplicationContext();
        return PrivacyLocationManager.getInstance().getLastKnownLocation("YOUR_PRIVACY_TOKEN", context);
    }

    @Override
    public void setFilter(LocationConfig filter) {
        // A different config while running forces a stop, so the compareAndSet below restarts with
        // it. The same config while running leaves both branches idle.
        if (running.get() && !isCallbackRegistered(filter)) {
            stop();
        }
        // compareAndSet lets only one caller start the provider. config is stored afterwards, so
        // isCallbackRegistered compares against the running config.
        if (running.compareAndSet(false, true)) {
            markFirstLocated();
            registry.register(this);
            locationProvider.start(filter);
            this.config = filter;
            reportLocationAction("start_location");
            applyDeliverInterval(this.config);
        }
    }

    @Override
    public boolean isCallbackRegistered(LocationConfig filter) {
        return filter != null
                && config != null
                && config.equals(filter);
    }

    @Override
    public void start() {
        // Stopping first makes running false, so setFilter always restarts with the current
        // config.
        stop();
        setFilter(this.config);
    }

    @Override
    public void stop() {
        // Only the call that flips running to false unregisters and stops the provider, so
        // repeated stop calls do nothing more. The -1 timestamp replaces the value that
        // applyDeliverInterval set on start.
        if (running.compareAndSet(true, false)) {
            registry.unregister(this);
            locationProvider.stop();
            reportLocationAction("stop_location");
            StatusHolder.getInstance().setLastTimestamp(-1L);
        }
    }

    /**
     * One fix for the listener: a fresh cached one at once, else the next valid one, or the last
     * location after the default 8 s timeout.
     */
    @UiThread
    public void requestLocationOnce(LocationListener2 listener) {
        if (listener == null) return;
        timeoutManager.request(listener);
    }

    /**
     * Registers a listener for continuous updates, which starts the provider if it is idle.
     */
    @UiThread
    public void addListener(LocationListener2 listener) {
        pauseRequest(listener);
    }

    @UiThread
    public void removeListener(LocationListener2 listener) {
        cancelRequest(listener);
    }

    @UiThread
    public void addLocationListener(LocationListener2 listener) {
        addListener(listener);
    }

    @UiThread
    public void removeLocationListener(LocationListener2 listener) {
        removeListener(listener);
    }

    /**
     * Registers a listener for continuous updates; registering it again changes nothing.
     */
    @UiThread
    public void registerLocationListener(final QcsLocationListener listener) {
        // The adapter is stored per listener so unregisterLocationListener can remove the exact
        // LocationListener2 that was registered.
        if (listener == null || updateListeners.containsKey(listener)) return;
        LocationListener2 adapter = new LocationListener2() {
            @Override
            public void onLocation(@NonNull QcsLocation location) {
                listener.onLocationUpdate(location);
            }
        };
        updateListeners.put(listener, adapter);
        pauseRequest(adapter);
    }

    @UiThread
    public void unregisterLocationListener(QcsLocationListener listener) {
        if (listener == null) return;
        LocationListener2 adapter = updateListeners.remove(listener);
        if (adapter != null) {
            cancelRequest(adapter);
        }
    }

    @UiThread
    public void putListener(LocationListener2 listener, LocationListenerEntry entry) {
        listeners.put(listener, entry);
        // Each put calls setFilter, which starts the provider if it is idle and does nothing if it
        // already runs with the same config.
        setFilter(this.config);
    }

    public final void notifyListeners(@NonNull QcsLocation location) {
        // a copy, so listeners may unregister while being called
        Set<Entry<LocationListener2, LocationListenerEntry>> working =
                new HashSet<>(listeners.entrySet());
        for (Entry<LocationListener2, LocationListenerEntry> entry : working) {
            // The valid flag is set from StatusHolder before each listener call. All listeners
            // share this one object, which for an invalid fix is the cached lastLocation instance
            // itself.
            location.setValid(!StatusHolder.getInstance().isBaseSdkInactive());
            entry.getKey().onLocation(location);
        }
    }

    public final QcsLocation interceptors(QcsLocation origin) {
        if (interceptors.isEmpty()) return origin;
        QcsLocation location = origin;
        // If an interceptor throws, the rest are skipped and the result of the last one that
        // succeeded is returned; if none succeeded, the original fix is returned.
        try {
            for (LocationInterceptor interceptor : interceptors) {
                location = interceptor.intercept(location);
            }
        } catch (Throwable e) {
            ErrorLogger.Instance.log(e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient.interceptors(com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation)");
        }
        return location;
    }

    public final void markFirstLocated() {
        // Runs on each start but acts only once until clearCache; firstLocatedTime records the
        // start time, not the time of a fix.
        if (firstLocationPending) {
            firstLocationPending = false;
            QMonitor.report("qcs_core_first_located");
            firstLocatedTime = SntpClock.currentTimeMillis();
        }
    }

    public final void applyDeliverInterval(LocationConfig data) {
        if (data == null || data.loadConfig == null) {
            return;
        }
        // With the default config this is 1000; StatusHolder keeps it until stop sets -1.
        long interval = ParseUtil.getLong(data.loadConfig.get("deliverInterval"));
        StatusHolder.getInstance().setLastTimestamp(interval);
    }

    public final void reportLocationAction(String action) {
        // Failures while building the report are logged and reported as caught throwables, so
        // start and stop continue regardless.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mSource", source);
            jsonObject.put("action", action);
            jsonObject.put("time", SntpClock.currentTimeMillis());
            Map<String, Object> statusInfo = LBSReporter.getStatusInfo();
            String json = GsonHelper.getGson().toJson(statusInfo);
            if (!TextUtils.isEmpty(json)) {
                JSONObject statusJson = new JSONObject(json);
                jsonObject.put("device", statusJson);
            }
        } catch (Throwable e) {
            ErrorLogger.Instance.log(e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocationClient.reportLocationAction(java.lang.String)");
            CrashReporter.reportCaughtThrowable(e,"QcscLocationClient", false);
        }
    }
}
