package com.meituan.android.qcsc.business.model.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The services of a city as the preview page sends them: one entry for each order type a service
 * type takes.
 */
@Keep
public class CitySetting {

    @SerializedName("serviceTypeList")
    public List<OrderTypeInfo> serviceTypeList;

    @Keep
    public static class OrderTypeInfo {
        @SerializedName("serviceType")
        public int serviceType;
        /**
         * 1: now, 2: booked; other values are other order types of the service.
         */
        @SerializedName("orderType")
        public int orderType;
    }
}
