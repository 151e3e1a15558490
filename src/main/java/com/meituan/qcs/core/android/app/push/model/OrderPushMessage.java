/*
 * Payload for order pushes, adding order status, its sound and its time to the base fields; Gson
 * fills orderTime from the JSON key "time".
 */
package com.meituan.qcs.core.android.app.push.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class OrderPushMessage extends BasePushMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("orderStatus")
    public int orderStatus;

    @SerializedName("orderStatusSound")
    public String orderStatusSound;

    @SerializedName("time")
    public long orderTime;
}
