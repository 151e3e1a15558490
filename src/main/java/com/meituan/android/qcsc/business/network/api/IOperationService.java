/*
 * Declares the promotion-layout requests: layout data and banners for a display area, user
 * sign-in, layout feedback, and an order's share link. Sign-in and feedback post a map serialized
 * as a JSON body. Layout data and banners take extra query parameters from a map and send the
 * u-position header.
 */
package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.PromptInfo;
import com.meituan.android.qcsc.business.operation.model.SignInResult;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * In fetchOperation the query key, not the Java name, reaches the server: cityId is sent as
 * channel and partnerLocationId as channelCode. Entries of map are added next to these fixed
 * parameters.
 */
public interface IOperationService {

    /**
     * 运营模块接口
     */
    @GET("iapp/v1/layout")
    Observable<OperationData> getOperationData(@QueryMap Map<String, Object> map, @Header("u-position") String uPosition);

    /**
     * 签到
     */
    @Headers("Content-Type: application/json")
    @POST("general/app/user/signIn")
    Observable<SignInResult> signIn(@Body Map<String, Object> param);

    /**
     * 运营位接口
     *
     * @param showArea 投放位置
     */
    @GET("iapp/v2/ad/banners")
    Observable<List<Operation>> fetchOperation(@Query("showArea") int showArea, @Query("channel") int cityId,
                                               @Query("partnerId") int partnerId, @Query("partnerCarTypeId") int partnerCarTypeId,
                                               @Query("channelCode") String partnerLocationId, @QueryMap Map<String, Object> map, @Header("u-position") String uPosition);

    /**
     * 运营反馈接口
     */
    @Headers("Content-Type: application/json")
    @POST("iapp/v1/layout/feedback")
    Observable<Object> feedback(@Body Map<String, Object> map);


    /**
     * 获取订单分享链接
     */
    @GET("iapp/v1/coupon/orderLink")
    Observable<PromptInfo> getOrderShareLink(@Query("orderId") String orderId);

}
