/*
 * Gson-mapped risk data naming the business line id of an intercepted request and its order id,
 * kept as a string. Absent keys leave 0 and null.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class RiskInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    //触发policy前置拦截的业务线id
    @SerializedName("businessLineId")
    public int businessLineId;
    //触发policy前置拦截的命中的订单id,只有businessLineId=1为必须传递
    @SerializedName("orderId")
    public String orderId;
}
