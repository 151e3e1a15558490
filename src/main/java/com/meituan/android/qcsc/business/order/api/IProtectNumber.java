package com.meituan.android.qcsc.business.order.api;

import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.privacy.PrivacyCallInfo;
import com.meituan.android.qcsc.business.order.model.privacy.PrivacyInfo;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service for protected-number calls; both are GETs with query parameters.
 */
public interface IProtectNumber {
    /**
     * Binds the given phone to the order and returns the call info.
     */
    @GET("iapp/v1/call/bindPhone")
    Observable<PrivacyCallInfo> bindPhone(@Query("orderId") String orderId, @Query("phone")String phone);

    /**
     * Checks the bind state for an order without sending a phone.
     */
    @GET("iapp/v1/call/bindCheck")
    Observable<PrivacyInfo> bindCheck(@Query("orderId") String orderId);

    /**
     * The order with its driver and the state of the rider-driver contact.
     */
    @GET("iapp/v1/call/orderSnapshot")
    Observable<OrderSnapshot> getOrderSnapshot(@Query("orderId") String orderId);

    /**
     * Closes the protected-number contact of an order; the driver can't call the rider after it.
     */
    @GET("iapp/v1/call/unbind")
    Observable<Object> unbind(@Query("orderId") String orderId);
}
