package com.meituan.android.qcsc.business.order.api;

import com.meituan.android.qcsc.business.order.model.bill.BillModel;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IBillService {

    /**
     * PAYMENT_REPORT_PATH is used by no method in this interface.
     */
    String BILL_QUERY_PATH = "general/app/v1/query/order/bill";
    String PAYMENT_REPORT_PATH = "report/iapp/v1/payment";
    @FormUrlEncoded
    @POST("iapp/v1/order/cancelReason")
    Observable<Object> submitBillCancelReason(@Field("orderId") String orderId, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("core/iapp/v1/order/changePaymentType")
    Observable<Object> changePaymentType(@Field("orderId") String orderId, @Field("paymentType") int paymentType);

    /**
     * The bill of the order with the coupon or discount the rider chose (null and 0: the
     * bill's own).
     */
    @GET(BILL_QUERY_PATH)
    Observable<BillModel> getBill(@Query("orderId") String orderId, @Query("couponId") String couponId,
                                  @Query("discountType") int discountType);
}
