/*
 * Holds the relative request path for fetching daily coupon information.
 */
package com.meituan.android.qcsc.business.network.api;

public interface CouponDailyConfig {
    /**
     * 接口描述：拉取优惠券信息
     *
     */
    String couponDailyPath = "v2/coupon/daily";
}
