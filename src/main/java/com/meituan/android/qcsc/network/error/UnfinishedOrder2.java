/*
 * Gson model of one unfinished order, carrying its id, status, reservation type and time,
 * addresses, payment status and amount, business line, on-behalf flag and creation time.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class UnfinishedOrder2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("orderId")
    public String orderId; // 单号

    @SerializedName("orderStatus")
    public int orderStatus; // 行程状态

    @SerializedName("reserveType")
    public int reserveType; // 预约类型 -- 1=实时单 2=预约单

    /**
     * Only reserveType 1 counts as immediate and only 2 as reserved. Any other value, such as 0
     * when the key is absent, makes both methods return false.
     */
    public boolean isImmediate() {
        return reserveType == 1;
    }

    public boolean isReserved() {
        return reserveType == 2;
    }

    @SerializedName("reserveTime")
    public long reserveTime; // 预约上车时间 --毫秒时间戳

    @SerializedName("startAddress")
    public String startAddress; // 默认起点

    @SerializedName("endAddress")
    public String endAddress; // 默认途径点/终点-第一个

    @SerializedName("payStatus")
    public int payStatus; // 支付状态

    @SerializedName("payAmount")
    public int payAmount; // 支付金额

    @SerializedName("businessLineId")
    public int businessLineId; // 业务线信息

    @SerializedName("callForOther")
    public boolean callForOther; // 是否代叫

    @SerializedName("ctime")
    public long ctime; // 行程创建时间——毫秒时间戳
}
