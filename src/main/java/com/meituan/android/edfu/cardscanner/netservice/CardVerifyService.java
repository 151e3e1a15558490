/*
 * Declares the POST calls of the image recognition service, each returning an Observable of the
 * raw response wrapping a BaseResult.
 */
package com.meituan.android.edfu.cardscanner.netservice;

import com.meituan.android.edfu.cardscanner.netservice.entity.BaseResult;
import com.meituan.android.edfu.cardscanner.netservice.entity.ImageVerifyRequest;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * 证件图片识别和校验接口
 */
public interface CardVerifyService {
    /**
     * Sends the request as the JSON body, with latitude and longitude appended as lat and lng
     * query parameters.
     */
    @POST("v1/image/scan")
    Observable<Response<BaseResult<Object>>> scanImage(@Body ImageVerifyRequest request, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * Sends the same body without any location parameters.
     */
    @POST("v1/image/verify")
    Observable<Response<BaseResult<Object>>> verifyImage(@Body ImageVerifyRequest request);
}
