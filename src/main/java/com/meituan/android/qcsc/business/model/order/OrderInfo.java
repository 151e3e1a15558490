package com.meituan.android.qcsc.business.model.order;

import com.google.gson.annotations.SerializedName;

/**
 * The estimate of a trip before it is ordered, as the preview's biz type list shows it: its id,
 * the prices of the car types, the tolls on the way, the route and the server's extra data that the
 * price detail sends back.
 */
public class OrderInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("estimate")
    public OrderEstimation estimate;
    @SerializedName("tolls")
    public TollsInfo tolls;
    @SerializedName("route")
    public EstimateRouteDetail route;
    @SerializedName("extra")
    public String extra;

    /** The tolls on the route: a text with "#" where the amount (in cents) goes. */
    public static class TollsInfo {
        @SerializedName("text")
        public String text;
        @SerializedName("amount")
        public int amount;
    }
}
