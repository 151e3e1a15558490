/*
 * Gson-mapped order change payload with the same four fields and JSON keys as OrderChangeEvent.
 */
package com.meituan.android.qcsc.business.transaction.push;

import com.google.gson.annotations.SerializedName;

public class OrderChangeMessage {
    @SerializedName("orderUid")
    public String orderUid;
    @SerializedName("eventType")
    public int eventType;
    @SerializedName("eventTime")
    public long eventTime;
    @SerializedName("expireTime")
    public long expireTime;
}
