/*
 * Declares the multiple-order cancellation requests: fetching the list of cancel reasons and
 * posting the chosen reason as a JSON body.
 */
package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel.MultipleCancelContract;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel.MultipleCancelModel;
import com.meituan.android.qcsc.business.model.trip.TripErrorInfo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.List;

import rx.Observable;

/**
 * The two postCancelReason overloads hit the same path with the same JSON header. The compiler
 * picks one from the body's static type, MultipleCancelModel.CancelReasonRequest or
 * MultipleCancelContract.CancelRequest.
 */
public interface IMultipleCancelService {
    /**
     * 接口描述：获取取消原因列表
     */
    @GET("iapp/v1/order/multipleCancelTags")
    Observable<List<TripErrorInfo>> fetchCancelReasons();

    /**
     * 接口描述：提交取消原因
     */
    @Headers("Content-Type: application/json")
    @POST("iapp/v1/order/multipleCancelReason")
    Observable<Object> postCancelReason(@Body MultipleCancelModel.CancelReasonRequest reqParam);

    /**
     * 接口描述：提交取消原因（下单页的多单取消面板）
     */
    @Headers("Content-Type: application/json")
    @POST("iapp/v1/order/multipleCancelReason")
    Observable<Object> postCancelReason(@Body MultipleCancelContract.CancelRequest reqParam);
}
