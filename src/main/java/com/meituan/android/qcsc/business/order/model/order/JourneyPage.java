package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the journey history, filled by Gson; the list adapter keeps the rows it shows in
 * orders.
 */
public class JourneyPage {
    /** 0: all orders, 1: one month's orders, 2: the orders of the months before. */
    @SerializedName("pageType")
    public int pageType;
    @SerializedName("total")
    public int total;
    @SerializedName("serverTime")
    public long serverTime;
    @SerializedName("footText")
    public String footText;
    @SerializedName("queryStart")
    public String queryStart;
    @SerializedName("queryEnd")
    public String queryEnd;
    @SerializedName("journeys")
    public List<JourneyItem> journeys;
    public List<JourneyItem> orders;
}
