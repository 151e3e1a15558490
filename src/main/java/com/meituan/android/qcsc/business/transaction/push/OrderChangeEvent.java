/*
 * Gson-mapped order change payload carrying the order uid, an event type code, an event time and
 * an expiry time.
 */
package com.meituan.android.qcsc.business.transaction.push;

import com.google.gson.annotations.SerializedName;

public class OrderChangeEvent {
    @SerializedName("orderUid")
    public String orderUid;
    @SerializedName("eventType")
    public int eventType;
    @SerializedName("eventTime")
    public long eventTime;
    @SerializedName("expireTime")
    public long expireTime;
}
