/*
 * Gson-mapped, serializable holder for an order's total payment amount.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class OrderFee implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays 0 when the JSON lacks "totalPay", because Gson leaves absent fields at their default.
     */
    @SerializedName("totalPay")
    public int totalPay;
}
