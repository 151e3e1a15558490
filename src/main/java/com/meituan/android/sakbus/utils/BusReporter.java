/*
 * Sends bus telemetry for render and native-API-call phases and for post and subscribe events. The
 * four render and API-call methods send two records per event: writeEvent logs a system-check
 * entry on the pay statistics channel under an _SC identifier, then reportEvent pushes a metric
 * through MetricBuffer with every map entry as a tag. Post and subscribe events send only the
 * metric. Both helpers write into the caller's map, so it must be non-null and mutable, and the
 * added keys stay in it after the call.
 */
package com.meituan.android.sakbus.utils;

import android.content.Context;

import com.dianping.monitor.impl.MetricBuffer;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BusReporter {
    public static final String API_CALL_NATIVE_END = "bus_api_call_native_end";
    public static final String API_CALL_NATIVE_END_SC = "b_pay_bus_api_call_native_end_sc";
    public static final String API_CALL_NATIVE_START = "bus_api_call_native_start";
    public static final String API_CALL_NATIVE_START_SC = "b_pay_bus_api_call_native_start_sc";
    public static final String CID_PAY_SAKBUS = "c_pay_sakbus";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same value as the literal passed to MetricBuffer in reportEvent; changing one does not
     * change the other.
     */
    public static final int MONITOR_ID = 26;
    public static final String POST_EVENT = "bus_post_event";
    public static final String RENDER_FINISHED = "bus_render_finished";
    public static final String RENDER_FINISHED_SC = "b_pay_bus_render_finished_sc";
    public static final String RENDER_START = "bus_render_start";
    public static final String RENDER_START_SC = "b_pay_bus_render_start_sc";
    /**
     * Statistics channel named "pay", fetched once at class load and used for every system-check
     * write.
     */
    public static final Channel payChannel;
    public static final String SUBSCRIBE_EVENT = "bus_subscribe_event";

    static {
        payChannel = Statistics.getChannel("pay");
    }

    public static void reportApiCallNativeEnd(Context context, Map<String, Object> map, float f) {
        Object[] objArr = {context, map, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2444379)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2444379);
            return;
        }
        // writeEvent runs first and adds isDebug and priority to map, so the metric sent next also
        // carries priority as a tag; f is the single metric value.
        writeEvent(AppUtil.generatePageInfoKey(context), API_CALL_NATIVE_END_SC, map);
        reportEvent(context, API_CALL_NATIVE_END, map, Collections.singletonList(Float.valueOf(f)));
    }

    public static void reportApiCallNativeStart(Context context, Map<String, Object> map) {
        Object[] objArr = {context, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4186103)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4186103);
            return;
        }
        writeEvent(AppUtil.generatePageInfoKey(context), API_CALL_NATIVE_START_SC, map);
        // Start events report a fixed count of 1.0 rather than a measured value.
        reportEvent(context, API_CALL_NATIVE_START, map, Collections.singletonList(Float.valueOf(1.0f)));
    }

    public static void reportRenderFinished(Context context, Map<String, Object> map, float f) {
        Object[] objArr = {context, map, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9974293)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9974293);
            return;
        }
        writeEvent(AppUtil.generatePageInfoKey(context), RENDER_FINISHED_SC, map);
        // As with the API-call end, the caller's f becomes the only metric value, tagged with the
        // map already extended by writeEvent.
        reportEvent(context, RENDER_FINISHED, map, Collections.singletonList(Float.valueOf(f)));
    }

    public static void reportRenderStart(Context context, Map<String, Object> map) {
        Object[] objArr = {context, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7895400)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7895400);
            return;
        }
        writeEvent(AppUtil.generatePageInfoKey(context), RENDER_START_SC, map);
        reportEvent(context, RENDER_START, map, Collections.singletonList(Float.valueOf(1.0f)));
    }

    public static void writeEvent(String str, String str2, Map<String, Object> map) {
        Object[] objArr = {str, str2, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4468284)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4468284);
            return;
        }
        // Flags are stored as the strings "1" or "0"; an unmodifiable map such as
        // Collections.emptyMap() would throw UnsupportedOperationException here.
        map.put("isDebug", NeoInit.isDebug() ? "1" : "0");
        map.put("priority", "normal");
        // str is the page key the caller built from its Context and str2 the system-check event
        // id.
        payChannel.writeSystemCheck(str, str2, map, CID_PAY_SAKBUS);
    }

    public static void reportEvent(Context context, String str, Map<String, Object> map, List<Float> list) {
        Object[] objArr = {context, str, map, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3609830)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3609830);
            return;
        }
        // isDebug is set again here because post and subscribe events reach reportEvent without
        // passing through writeEvent.
        map.put("isDebug", NeoInit.isDebug() ? "1" : "0");
        MetricBuffer metricBuffer = new MetricBuffer(26, context);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Every entry becomes a string tag via String.valueOf, so a null value is sent as
            // "null" and other objects as their toString text.
            metricBuffer.addTags(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The event name is the metric key and list its values, e.g. [1.0] for a single count.
        metricBuffer.addValues(str, list);
        // A fresh buffer is built and sent on every call; nothing is batched across calls here.
        metricBuffer.send();
    }

    public static void reportPostEvent(Context context, Map<String, Object> map) {
        Object[] objArr = {context, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15886850)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15886850);
        } else {
            // Counted as 1.0 per post with only the caller's tags plus isDebug; no system-check
            // record is written.
            reportEvent(context, POST_EVENT, map, Collections.singletonList(Float.valueOf(1.0f)));
        }
    }

    public static void reportSubscribeEvent(Context context, Map<String, Object> map) {
        Object[] objArr = {context, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14287947)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14287947);
        } else {
            // Same single-metric path as reportPostEvent, under the subscribe event name.
            reportEvent(context, SUBSCRIBE_EVENT, map, Collections.singletonList(Float.valueOf(1.0f)));
        }
    }
}
