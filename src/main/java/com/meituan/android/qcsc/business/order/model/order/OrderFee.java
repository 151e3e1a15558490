/*
 * Holds the totalPay amount that Gson maps from JSON. @Keep keeps the class through code
 * shrinking, so reflection still finds it.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class OrderFee {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("totalPay")
    public int totalPay;
}
