package com.meituan.android.qcsc.business.order.model.trip;

import com.google.gson.annotations.SerializedName;

/**
 * The estimated trip of an order: its distance and time.
 */
public class TripEstimate {

    @SerializedName("distance")
    public int distance;

    @SerializedName("time")
    public long time;
}
