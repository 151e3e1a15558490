/*
 * Turns the JSON of the script page's submit-order notifications into Gson-mapped objects.
 * parseError yields the trip's two points with the server error. parseSuccess yields the two
 * points, the order and an extra string. Both go through one generic parse, which maps the JSON
 * keys named in the annotations onto the public fields; a key absent from the JSON leaves its
 * field null.
 */
package com.meituan.android.qcsc.business.bizmodule.home.newHome.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.network.converter.ResponseError;

/**
 * Reads the data of the script page's submit results ("MRN:QCSSubmitOrderErrorNotification",
 * "MRN:QCSSubmitOrderSuccessNotification"): the trip and the error, or the order.
 * Data that is missing or not JSON gives null.
 */
public class SubmitOrderNotificationParser {

    public static class ErrorPayload {
        @SerializedName("departure")
        public GeoLatLng departure;
        @SerializedName("destination")
        public GeoLatLng destination;
        @SerializedName("errorInfo")
        public ResponseError errorInfo;
    }

    public static class SuccessPayload {
        @SerializedName("departure")
        public GeoLatLng departure;
        @SerializedName("destination")
        public GeoLatLng destination;
        @SerializedName("orderInfo")
        public OrderInfo orderInfo;
        @SerializedName("extra")
        public String extra;
    }

    /**
     * Only the order id is read; Gson ignores the other keys of the order object.
     */
    public static class OrderInfo {
        @SerializedName("orderId")
        public String orderId;
    }

    public static ErrorPayload parseError(String data) {
        return parse(data, ErrorPayload.class);
    }

    public static SuccessPayload parseSuccess(String data) {
        return parse(data, SuccessPayload.class);
    }

    private static <T> T parse(String data, Class<T> type) {
        // Null or empty data gives null without calling Gson.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return BaseSdkGson.getGson().fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
