/*
 * Holds three coupon display strings that Gson fills from the JSON keys discountShow,
 * couponUseDate and unitShow; @Keep stops code shrinking from removing the class.
 */
package com.meituan.android.qcsc.business.operation.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class DLCouponText {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("discountShow")
    public String discountShow; //优惠字段

    @SerializedName("couponUseDate")
    public String couponUseDate; //优惠说明

    @SerializedName("unitShow")
    public String unitShow; //优惠单位
}
