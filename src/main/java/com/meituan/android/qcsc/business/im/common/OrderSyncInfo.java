package com.meituan.android.qcsc.business.im.common;

import com.google.gson.annotations.SerializedName;

/**
 * The order a group chat session belongs to, as carried in the session's extension JSON.
 */
public class OrderSyncInfo {
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("driverMtAccountId")
    public long driverMtAccountId;
    @SerializedName("bizType")
    public int bizType;
}
