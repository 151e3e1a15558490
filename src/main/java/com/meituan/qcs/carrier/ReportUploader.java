/*
 * Uploads cached carrier events to a reporting service, both on a schedule and on demand.
 * scheduleUploads periodically reads every cached event, cuts the array into batches of BATCH_SIZE
 * and hands each batch to uploadRange. uploadGrouped splits a batch by registered handler type,
 * and uploadSync sends each part through executeReport. executeReport builds either one typed
 * payload or one payload per session, using device and app metadata. Events are deleted from the
 * cache only after their upload is reported as successful, so failed events stay cached for the
 * next run.
 */
package com.meituan.qcs.carrier;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.time.SntpClock;
import com.meituan.qcs.carrier.cache.EventCache;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportUploader {
    public static final String TAG = "u";
    private static final int BATCH_SIZE = 20;
    private static final long SCHEDULE_PERIOD_SECONDS = 10L;

    public ScheduledExecutorService scheduler;

    public LeopardService api;

    /**
     * Read during construction as the Retrofit base URL, and passed again on each default report
     * call, so changing it after construction affects only the report() path.
     */
    public String baseUrl = "https://dreport.carrier.example";

    public EventCache cache;

    public ReportUploader(@Nullable com.sankuai.meituan.retrofit2.raw.TransportCall.Factory callFactory,
                          @NonNull EventCache cache,
                          @NonNull ScheduledExecutorService scheduler) {
        this.api = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(new com.sankuai.meituan.retrofit2.Converter.Factory() {
                    @Override
                    public com.sankuai.meituan.retrofit2.Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                               Annotation[] annotations,
                                                                               Retrofit retrofit) {
                        if (type == String.class) {
                            return new com.sankuai.meituan.retrofit2.Converter<ResponseBody, String>() {
                                @Override
                                public String convert(ResponseBody responseBody) throws IOException {
                                    return responseBody.string();
                                }
                            };
                        }
                        return super.responseBodyConverter(type, annotations, retrofit);
                    }
                })
                .addConverterFactory(com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create(GsonProvider2.getGson()))
                .callFactory(callFactory == null
                        ? com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory.create(10000, 10000)
                        : callFactory)
                .build().create(LeopardService.class);
        this.cache = cache;
        this.scheduler = scheduler;
    }

    /**
     * Sorts the caller's list in place, so the payload's events and the caller's list end up in
     * the same order. The given type is stored as the payload category.
     */
    public final ReportPayload buildReport(@NonNull List<CarrierEvent> events, String type) {
        // make sure events are ordered
        Collections.sort(events);

        String app = CarrierUtils.getPackageName4();
        String os = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String versionName = CarrierUtils.getAppVersion().first;
        int versionCode = CarrierUtils.getAppVersion().second;
        String provider = Build.MANUFACTURER;

        // Without registered app info, the device id, channel and md5 fields are sent as null.
        AppInfo appInfo = Carrier.getAppInfo();
        String deviceId = appInfo == null ? null : appInfo.getDeviceId();
        String channel = appInfo == null ? null : appInfo.getChannel();
        String md5 = appInfo == null ? null : appInfo.getAppId();

        long reportTime = SntpClock.currentTimeMillis();

        ReportPayload payload = new ReportPayload();
        payload.category = type;
        payload.app = app;
        payload.os = "Android";
        payload.osVersion = os;
        payload.appVersionName = versionName;
        payload.appVersionCode = versionCode;
        payload.deviceModel = model;
        payload.deviceProvider = provider;
        payload.sdkVersion = "1.2.2.8";
        payload.deviceId = deviceId;
        payload.channel = channel;
        payload.md5 = md5;
        payload.reportTime = reportTime;
        payload.events = events;

        return payload;
    }

    /**
     * Returns one payload per session, all sharing one report time and the category "qcs_log".
     */
    public final List<ReportPayload> buildReports(@NonNull List<CarrierEvent> events) {
        // make sure events are ordered
        Collections.sort(events);

        // LinkedHashMap keeps sessions in first-seen order of the sorted events, so payloads come
        // out in event order. A null session is a valid key, so all events with no session share
        // one payload.
        Map<String, List<CarrierEvent>> eventMap = new LinkedHashMap<>();

        for (CarrierEvent event : events) {
            List<CarrierEvent> newEvents = eventMap.get(event.session);
            if (newEvents == null) {
                newEvents = new ArrayList<>();
                eventMap.put(event.session, newEvents);
            }
            newEvents.add(event);
        }

        String app = CarrierUtils.getPackageName4();
        String os = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String versionName = CarrierUtils.getAppVersion().first;
        int versionCode = CarrierUtils.getAppVersion().second;
        String provider = Build.MANUFACTURER;

        AppInfo appInfo = Carrier.getAppInfo();
        String deviceId = appInfo == null ? null : appInfo.getDeviceId();
        String channel = appInfo == null ? null : appInfo.getChannel();
        String md5 = appInfo == null ? null : appInfo.getAppId();

        long reportTime = SntpClock.currentTimeMillis();
        List<ReportPayload> payloads = new ArrayList<>();
        for (String session : eventMap.keySet()) {

            ReportPayload payload = new ReportPayload();
            payload.category = "qcs_log";
            payload.app = app;
            payload.os = "Android";
            payload.osVersion = os;
            payload.appVersionName = versionName;
            payload.appVersionCode = versionCode;
            payload.deviceModel = model;
            payload.deviceProvider = provider;
            payload.sdkVersion = "1.2.2.8";
            payload.deviceId = deviceId;
            payload.channel = channel;
            payload.md5 = md5;
            payload.reportTime = reportTime;
            payload.session = session;
            payload.events = eventMap.get(session);
            payloads.add(payload);
        }

        return payloads;
    }

    /**
     * A non-null type with a registered handler sends one payload whose category is the handler
     * id, to the handler's named endpoint. A null or unregistered type falls back to
     * session-grouped payloads posted to baseUrl. Network errors propagate as IOException.
     */
    public final Response<String> executeReport(List<CarrierEvent> events,
                                                String type)
            throws IOException {
        if (type != null) {
            CarrierInfo carrier = Carrier.getHandler(type);
            if (carrier != null) {
                ReportPayload payload = buildReport(events, carrier.getCarrierId());
                return api.newReport(carrier.getCarrierName(), payload).execute();
            }
        }
        List<ReportPayload> payloads = buildReports(events);
        return api.report(baseUrl, payloads).execute();
    }

    /**
     * Modifies the given list: events whose type has a handler are moved into per-type lists, and
     * only the rest stay in events. The callback runs once for the remainder and once for each
     * handler type.
     */
    public void uploadGrouped(List<CarrierEvent> events,
                              UploadCallback callback) {
        Set<String> carrierSet = Carrier.getHandlerTypes();
        Map<String, List<CarrierEvent>> carrierEvents = new HashMap<>();
        ListIterator<CarrierEvent> iterator = events.listIterator();
        while (iterator.hasNext()) {
            CarrierEvent event = iterator.next();
            String type = event.type;
            if (carrierSet.contains(type)) {
                List<CarrierEvent> carrierEventList = carrierEvents.get(type);
                if (carrierEventList == null) {
                    carrierEventList = new ArrayList<>();
                    carrierEvents.put(type, carrierEventList);
                }
                carrierEventList.add(event);
                iterator.remove();
            }
        }
        // The remainder is uploaded even when empty. uploadSync then returns false, so onFail is
        // called; in uploadRange that does nothing.
        if (uploadSync(events, null)) {
            callback.onSuccess(events);
        } else {
            callback.onFail();
        }
        for (Map.Entry<String, List<CarrierEvent>> entry : carrierEvents.entrySet()) {
            if (uploadSync(entry.getValue(), entry.getKey())) {
                callback.onSuccess(entry.getValue());
            } else {
                callback.onFail();
            }
        }
    }

    /**
     * Returns false without any request when the list is empty or no network is available. Any
     * exception thrown during the call is logged and also turns into false.
     */
    public final boolean uploadSync(@NonNull List<CarrierEvent> events, String type) {
        CarrierUtils.logDebug(TAG, "uploadSync,events size:" + events.size());
        if (events.isEmpty()) {
            return false;
        }

        if (!CarrierUtils.isNetworkAvailable()) {
            return false;
        }

        try {
            Response<String> response = executeReport(events, type);

            // A 413 response is counted as success, so uploadRange deletes that batch from the
            // cache instead of retrying it on every run.
            boolean success = response.isSuccessful() ||
                    response.code() == HttpURLConnection.HTTP_ENTITY_TOO_LARGE;

            return success;
        } catch (Exception e) {
            CarrierUtils.logError(TAG, e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Copies events[from, until) into a fresh list, which uploadGrouped may then split and change
     * without touching the cached array. from must be at most until, and both must lie within the
     * array.
     */
    public final void uploadRange(CarrierEvent[] events, int from, int until) {
        List<CarrierEvent> batch = new ArrayList<>();
        for (int i = from; i < until; i++) {
            batch.add(events[i]);
        }
        uploadGrouped(batch, new UploadCallback() {
            @Override
            public void onSuccess(List<CarrierEvent> events) {
                // Deletes only the events the callback reports as uploaded; failed groups stay
                // cached.
                cache.deleteEvents(events);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Each call registers another periodic task on the shared scheduler. Runs start immediately
     * and repeat SCHEDULE_PERIOD_SECONDS after the previous run ends, so runs never overlap within
     * one task.
     */
    public void scheduleUploads() {
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!CarrierUtils.isNetworkAvailable()) {
                    CarrierUtils.logDebug(TAG, "Network not available, return");
                    return;
                }

                // Reads the whole cache on each run; events deleted by an earlier batch are gone
                // by the next run.
                CarrierEvent[] events = cache.getEvents();

                if (events == null || events.length <= 0) {
                    CarrierUtils.logDebug(TAG, "There is no cache");
                    return;
                }

                int n = events.length;

                // Runs ceil(n / BATCH_SIZE) batches. With n = 45 that is 3 batches: [0,20),
                // [20,40) and [40,45), the last one cut short by Math.min.
                for (int i = 0; i < Math.ceil(n * 1.0 / BATCH_SIZE); ++i) {
                    int breakPoint = Math.min((i + 1) * BATCH_SIZE, n);
                    uploadRange(events, i * BATCH_SIZE, breakPoint);
                }
            }
        }, 0L, SCHEDULE_PERIOD_SECONDS, TimeUnit.SECONDS);
    }
}
