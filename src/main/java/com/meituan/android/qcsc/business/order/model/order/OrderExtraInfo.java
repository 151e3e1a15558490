package com.meituan.android.qcsc.business.order.model.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The extra part of an order's detail.
 */
public class OrderExtraInfo implements Serializable {
    /**
     * What the cancellation means for the rider; when set it is shown instead of the cancel
     * info's own description.
     */
    @SerializedName("cancelDescription")
    public String cancelDescription;

    /**
     * The fee of the trip in cents.
     */
    @SerializedName("totalFee")
    public int totalFee;

    /**
     * What the rider paid before the trip, in cents, and the line that tells of it.
     */
    @SerializedName("prepayFee")
    public int prepayFee;

    @SerializedName("prepayTip")
    public String prepayTip;

    /**
     * The coupons used on the order; the first one is shown.
     */
    @SerializedName("coupons")
    public List<CouponInfo> coupons;

    /**
     * What the rider's account paid; shown when no coupon was used and deductionType is 2.
     */
    @SerializedName("accountDeduction")
    public AccountDeduction accountDeduction;

    @SerializedName("deductionType")
    public int deductionType;

    public static class AccountDeduction implements Serializable {
        /**
         * In cents.
         */
        @SerializedName("amount")
        public int amount;
    }
}
