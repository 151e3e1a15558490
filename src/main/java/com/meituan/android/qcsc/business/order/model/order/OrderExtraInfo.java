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

    /**
     * What the rider pays now, in cents.
     */
    @SerializedName("reallyMoney")
    public int reallyMoney;

    /**
     * The fee of a cancelled order, in cents.
     */
    @SerializedName("cancelFee")
    public int cancelFee;

    /**
     * The surcharges of the trip, in cents.
     */
    @SerializedName("extraFee1")
    public int extraFee1;

    @SerializedName("extraFee2")
    public int extraFee2;

    @SerializedName("extraFee3")
    public int extraFee3;

    @SerializedName("extraFee4")
    public int extraFee4;

    /**
     * The prepay's line, what is left to pay after it (cents) and its state: 1 paid, 2 the fee
     * changed after the prepay.
     */
    @SerializedName("prepayTitle")
    public String prepayTitle;

    @SerializedName("prepayAfterFee")
    public int prepayAfterFee;

    @SerializedName("prepayStatus")
    public int prepayStatus;

    /**
     * The reduction of a cancel fee.
     */
    @SerializedName("reduce")
    public ReduceInfo reduce;

    @SerializedName("payFlags")
    public PayFlags payFlags;

    /**
     * cancelFeeFlag 1: the cancel fee is paid as the order's payment; payMethodFlag 1: the pay
     * method can't be changed.
     */
    public static class PayFlags implements Serializable {
        @SerializedName("cancelFeeFlag")
        public int cancelFeeFlag;

        @SerializedName("payMethodFlag")
        public int payMethodFlag;
    }

    public static class AccountDeduction implements Serializable {
        /**
         * In cents.
         */
        @SerializedName("amount")
        public int amount;
    }
}
