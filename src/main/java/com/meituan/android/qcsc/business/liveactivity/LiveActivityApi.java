package com.meituan.android.qcsc.business.liveactivity;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service for the live notification content of an order.
 */
public interface LiveActivityApi {
    /**
     * 接口描述：获取订单实况通知内容
     */
    @GET("order/iapp/v1/liveActivity")
    Observable<LiveData> liveActivity(@Query("orderId") String orderId, @Query("type") int type);
}
