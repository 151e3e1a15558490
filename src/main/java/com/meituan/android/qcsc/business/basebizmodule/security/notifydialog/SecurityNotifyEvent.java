/*
 * Gson-mapped record of one security event, each field bound to the JSON key of the same name:
 * event id, numeric type id, event name and order id.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.notifydialog;

import com.google.gson.annotations.SerializedName;

public class SecurityNotifyEvent {
    /**
     * 事件id。
     */
    @SerializedName("eventId")
    public String eventId;

    /**
     * 事件类型id。
     */
    @SerializedName("eventTypeId")
    public int eventTypeId;

    /**
     * 事件名称。
     */
    @SerializedName("eventName")
    public String eventName;

    /**
     * 订单ID
     */
    @SerializedName("orderId")
    public String orderId;
}
