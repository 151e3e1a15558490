/*
 * Declares the HTTP calls used while an order is active: confirming dispatch, reporting that the
 * user wants to cancel, reading driver card menus, wait text and recommended car types, and
 * appending a car. Each returns an RxJava Observable; the POSTs send form fields or a body, while
 * the GETs put their arguments in the query string.
 */
package com.meituan.android.qcsc.business.transaction.api;

import com.meituan.android.qcsc.business.transaction.model.DispatchSureResult;
import com.meituan.android.qcsc.business.transaction.model.DriverCardMenu;
import com.meituan.android.qcsc.business.transaction.model.WaitTip;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.AppendCarRequest;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.IspRecommendData;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface ITransactionService {
    @FormUrlEncoded
    @POST("core/iapp/v1/order/dispatchSure")
    Observable<DispatchSureResult> dispatchSure(@Field("orderId") String orderId, @Field("remoteDispatch") int remoteDispatch);

    /**
     * The reply is read as a raw String rather than a model.
     */
    @FormUrlEncoded
    @POST("iapp/v1/order/wantCancelOrder")
    Observable<String> reportUserWantCancelOrder(@Field("orderId") String orderId);

    @GET("iapp/v1/driverCardMenus")
    Observable<List<DriverCardMenu>> getDriverOperateMenus(@Query("orderId") String orderId);

    @GET("iapp/v1/conf/text")
    Observable<WaitTip> getWaitTip(@Query("orderId") String orderId, @Query("special") int special);

    @GET("iapp/v1/platForm/getRecommendCarType")
    Observable<IspRecommendData> getRecommendISPServe(@Query("orderId") String orderId);

    @Headers({"Content-Type: application/json"})
    @POST("core/iapp/v1/order/appendCar")
    Observable<String> addMoreISPServe(@Body AppendCarRequest appendCarRequest);
}
