/*
 * Builds flat key-value maps about ride-order estimates, recommendations and bubble cancellations,
 * and hands each one to LxReporter under a fixed event id. The two order events go through
 * trackMarker and the cancellation goes through trackView. Each method is static and stands alone,
 * with nothing shared or cached between calls.
 */
package com.meituan.android.qcsc.business.statistics;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;

import java.util.HashMap;
import java.util.Map;

public class BubbleOrderReporter {

    public static final int DEFAULT_FLAG = 1;

    public static void reportOrderEstimate(Object page, long estimateTime,
                                           int distance, String bubbleId, String recommendId,
                                           GeoLatLng fromLatLng, GeoLatLng toLatLng, @NonNull String orderId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("order_id", orderId);
        // Either endpoint may be null; its address key is then left out rather than sent empty, so
        // the map can hold zero, one or both addresses.
        if (fromLatLng != null) {
            parameters.put("start_address", fromLatLng.getName());
        }
        if (toLatLng != null) {
            parameters.put("end_address", toLatLng.getName());
        }
        parameters.put("estimate_distance", distance);
        parameters.put("estimate_time", estimateTime);
        parameters.put("bubble_id", bubbleId);
        parameters.put("recommend_id", recommendId);
        LxReporter.trackMarker(page, "b_n8i1ftgh", parameters);
    }

    public static void reportOrderRecommend(Object page, GeoLatLng fromLatLng,
                                            GeoLatLng toLatLng, @NonNull String orderId, String recommendId) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("order_id", orderId);
        if (fromLatLng != null) {
            parameters.put("start_address", fromLatLng.getName());
        }
        if (toLatLng != null) {
            parameters.put("end_address", toLatLng.getName());
        }
        // Unlike reportOrderEstimate, which puts recommendId as given, this method sends a null or
        // empty id as an empty string. Both methods use the same marker id, and this one carries
        // no distance, time or bubble keys.
        parameters.put("recommend_id", TextUtils.isEmpty(recommendId) ? "" : recommendId);

        LxReporter.trackMarker(page, "b_n8i1ftgh", parameters);
    }

    public static void reportBubbleCancel(Object page, String bubbleType, String cancelType) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("bubble_id", bubbleType);
        parameters.put("cancel_code", cancelType);

        LxReporter.trackView(page, "b_qcs_6gvrdgzr_mv", parameters);
    }
}
