/*
 * Top-level Gson model of a failed request's response, nesting an ErrorMsg and an ErrorBody beside
 * plain values such as a refund link, an order id and any unfinished orders.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ErrorResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("errorMsg")
    public ErrorMsg errorMsg;

    @SerializedName("financeUrl")
    public String financeUrl; // 申请退款链接

    @SerializedName("errorBody")
    public ErrorBody errorBody; // 错误内容

    /**
     * Kept as a long like serverMillisecond, so millisecond timestamps beyond the int range still
     * fit.
     */
    @SerializedName("endMillisecond")
    public long endMillisecond;

    @SerializedName("serverMillisecond")
    public long serverMillisecond; // 服务器时间，单位ms

    /**
     * 如果以上错误信息是在呼叫、改派中产生的，orderId表示，乘客未取消的叫车/改派订单，客户端可以凭借这个信息跳转到订单列表页面
     */
    @SerializedName("orderId")
    public String orderId;

    /**
     * 订单未支付时，返回未支付订单
     */
    @SerializedName("unFinishedOrders")
    public List<UnfinishedOrder2> unFinishedOrders;
}
