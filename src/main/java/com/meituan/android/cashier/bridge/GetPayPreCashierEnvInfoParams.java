/*
 * Holds two string parameters, a business name and a payment component name, that Gson fills from
 * JSON keys, with plain getters and setters; @Keep stops the shrinker from removing or renaming
 * it.
 */
package com.meituan.android.cashier.bridge;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
@Keep
public class GetPayPreCashierEnvInfoParams {

    /**
     * No method in this class reads these name and scene constants.
     */
    public static final String PRE_PAYMENT_COMPONENT = "prePaymentComponent";
    public static final String PREPOSITION_PAYMENT_COMPONENT = "PrepositionPaymentComponent";
    public static final String PRE_PAYMENT_SCENE = "pre_payment_component";
    public static final String PREPOSITION_PAYMENT_SCENE = "preposition_payment_component";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson matches this field to the JSON key bizName; a missing key leaves it null.
     */
    @SerializedName("bizName")
    public String bizName;
    @SerializedName("payComponentName")
    public String payComponentName;

    public String getBizName() {
        return bizName;
    }

    public String getPayComponentName() {
        return payComponentName;
    }

    /**
     * Setters store the value unchanged, without null or format checks.
     */
    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setPayComponentName(String payComponentName) {
        this.payComponentName = payComponentName;
    }
}
