/*
 * Declares the Retrofit calls for a ride order: finding an unfinished order, polling its state
 * with a set of flags and the last known location, reading details, submitting an order as a JSON
 * map, cancelling, paging journey history, hiding a journey and fetching change-car push info.
 * Each method returns an rx Observable, so a request is made only when a caller subscribes. Paths
 * are String constants because annotation values must be compile-time constants.
 */
package com.meituan.android.qcsc.business.order.api;

import com.meituan.android.qcsc.business.order.model.order.ChangeCarPushInfo;
import com.meituan.android.qcsc.business.order.model.order.JourneyPage;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.business.order.model.order.TradeOrderInfo;
import com.meituan.android.qcsc.business.order.model.order.UnfinishedOrder;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

public interface IOrderService {
    /**
     * Interface fields are implicitly public static final, so callers read these as
     * IOrderService.STATUS_ENABLED and so on; they hold only the values 1 and 0.
     */
    int STATUS_ENABLED = 1;
    int STATUS_DISABLED = 0;
    int FLAG_ENABLED = 1;
    int FLAG_DISABLED = 0;

    /**
     * Relative paths without a leading slash, so they resolve against the base URL the service is
     * built with.
     */
    String CHECK_DONE_PATH = "core/iapp/v5/order/checkDone";
    String ORDER_DETAIL_PATH = "general/app/v1/query/order/detail";
    String ORDER_INFO_QUERY_PATH = "general/app/v1/order/orderInfoQuery";
    /**
     * Several paths come in a plain form and a prefixed form (core/iapp/ or iapp/). Where both
     * exist, the methods below use the prefixed one: createOrderPlatform, getOrderState and
     * cancelOrder.
     */
    String PLATFORM_SUBMIT_PATH = "v6/order/platformSubmit";
    String PLATFORM_SUBMIT_CORE_PATH = "core/iapp/v6/order/platformSubmit";
    String POLLING_ORDER_STATE_PATH = "app/v1/platForm/polling/orderState";
    String POLLING_ORDER_STATE_IAPP_PATH = "iapp/v1/platForm/polling/orderState";
    String POLLING_TRIP_STATE_PATH = "v1/platForm/polling/tripState";
    String POLLING_TRIP_STATE_IAPP_PATH = "iapp/v1/platForm/polling/tripState";

    String CANCEL_ORDER_PATH = "v1/order/cancel";
    String CANCEL_ORDER_CORE_PATH = "core/iapp/v1/order/cancel";

    /**
     * 获取未结单单号
     */
    @FormUrlEncoded
    @POST(CHECK_DONE_PATH)
    Observable<UnfinishedOrder> getUnfinishedOrder(@Field("orderId") String orderId);

    /**
     * 获取轮询指令
     */
    @FormUrlEncoded
    @POST(POLLING_ORDER_STATE_IAPP_PATH)
    Observable<BeforeTripInfo> getOrderState(@Field("orderId") String orderId, @Field("needMessageCount") int needMessageCount,
                                             @Field("needTravelNav") int needTravelNav, @Field("needUserTravelNav") int needUserTravelNav,
                                             @Field("lastLng") double lastLng, @Field("lastLat") double lastLat,
                                             @Field("lastTimestamp") long lastTimestamp, @Field("needDriverLocation") int needDriverLocation,
                                             @Field("needArriveEstimate") int needArriveEstimate, @Field("driverId") long driverId,
                                             @Field("needGuideUrl") int needGuideUrl, @Field("needPrePay") int needPrePay,
                                             @Field("appStatus") int appStatus, @Field("appStatusTimeStamp") long appStatusTimeStamp, @Header("u-position") String location);

    /**
     * 获取订单详情（基本信息与附加信息）
     */
    @GET(ORDER_DETAIL_PATH)
    Observable<OrderSnapshot> getOrderDetail(@Query("orderId") String orderId, @Query("scene") int scene);

    /**
     * Takes the same orderId as getOrderDetail, but scene is a String here and the result is a
     * TradeOrderInfo. Retrofit leaves a null query value out of the URL.
     */
    @GET(ORDER_INFO_QUERY_PATH)
    Observable<TradeOrderInfo> getOrderDetailBff(@Query("orderId") String orderId, @Query("scene") String scene);

    /**
     * The Content-Type header marks the body as JSON. The map is serialized by the service's
     * converter, and each key becomes a top-level field of the request.
     */
    @Headers({"Content-Type: application/json"})
    @POST(PLATFORM_SUBMIT_CORE_PATH)
    Observable<SubmitOrderResult> createOrderPlatform(@Body Map<String, Object> body);

    @FormUrlEncoded
    @POST(CANCEL_ORDER_CORE_PATH)
    Observable<Integer> cancelOrder(@Field("orderId") String orderId, @Field("prePay") int prePay);

    /**
     * One page of the journey history: pageSize orders from offset, between queryStart and
     * queryEnd (both empty for the server's default months). The path is a name of ours.
     */
    @GET("iapp/v1/order/history")
    Observable<JourneyPage> getOrderHistory(@Query("offset") int offset, @Query("pageSize") int pageSize,
                                            @Query("queryStart") String queryStart, @Query("queryEnd") String queryEnd);

    /**
     * Despite its name, this posts to order/hide and sends the order's hideSalt along with its id
     * as form fields.
     */
    @FormUrlEncoded
    @POST("iapp/v1/order/hide")
    Observable<Object> deleteJourney(@Field("orderId") String orderId, @Field("hideSalt") String hideSalt);
    /**
     * 获取换车推送信息
     */
    @FormUrlEncoded
    @POST("iapp/v1/platForm/getChangeCarPushInfo")
    Observable<ChangeCarPushInfo> getChangeCarPushInfo(@Field("orderId")String orderId, @Field("ifExp") int ifExp, @Field("source") int source);

}
