/*
 * Declares one form-encoded POST that reports the push token together with the device id, phone
 * type and push type. pushTokenPath holds the same path string as the annotation.
 */
package com.meituan.qcs.c.android.network.service;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface IPushService {
    public static final String pushTokenPath = "report/iapp/v1/pushToken";

    @FormUrlEncoded
    @POST("report/iapp/v1/pushToken")
    Observable<Object> pushToken(@Field("pushToken") String pushToken, @Field("deviceId") String deviceId, @Field("phoneType") int phoneType, @Field("pushType") int pushType);
}
