/*
 * Declares a Retrofit GET endpoint that requests daily coupon data at the iapp-prefixed path and
 * returns an untyped Observable.
 */
package com.meituan.android.qcsc.business.network.api;

import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

public interface ICouponService {

    String COUPON_DAILY_PATH = "v2/coupon/daily";

    String COUPON_DAILY_IAPP_PATH = "iapp/" + COUPON_DAILY_PATH;


    @GET(COUPON_DAILY_IAPP_PATH)
    Observable<Object> reqCoupon();

}
