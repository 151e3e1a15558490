/*
 * Retrofit endpoint that asks the H5 host service for a union share coupon tied to an order and a
 * share link, and returns it as an RxJava Observable.
 */
package com.meituan.android.qcsc.business.order.api;

import com.meituan.android.qcsc.business.order.model.operation.UnionShareCoupon;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IH5HostService {

    /**
     * The three values are sent as form-encoded fields in the body of the POST request, not as
     * query parameters.
     */
    @FormUrlEncoded
    @POST("h5/v1/recUnionShareCoupon")
    Observable<UnionShareCoupon> getUnionShareCoupon(@Field("mtToken") String mtToken,
                                                                       @Field("orderId") String orderId,
                                                                       @Field("shareCouponUrl") String shareCouponUrl);

}
