package com.meituan.android.qcsc.business.order.api;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IBillService {

    /**
     * The path constants are not used by the methods in this interface.
     */
    String BILL_QUERY_PATH = "general/app/v1/query/order/bill";
    String PAYMENT_REPORT_PATH = "report/iapp/v1/payment";
    @FormUrlEncoded
    @POST("iapp/v1/order/cancelReason")
    Observable<Object> submitBillCancelReason(@Field("orderId") String orderId, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("core/iapp/v1/order/changePaymentType")
    Observable<Object> changePaymentType(@Field("orderId") String orderId, @Field("paymentType") int paymentType);
}
