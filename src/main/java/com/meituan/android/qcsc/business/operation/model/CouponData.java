package com.meituan.android.qcsc.business.operation.model;

/**
 * One coupon of a coupon popup, with the texts worked out for showing it.
 */
public class CouponData {

    public DLCouponText couponText;
}
