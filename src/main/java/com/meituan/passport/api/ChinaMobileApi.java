/*
 * Declares two form-encoded POST calls that each yield a User as an rx Observable: one logs in
 * with an access token and request/response codes, the other signs up with a ticket.
 */
package com.meituan.passport.api;

import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface ChinaMobileApi {

    /**
     * Only uuid goes in the query string; every other argument is sent as a form field.
     */
    @FormUrlEncoded
    @POST("v1/login/onekey/chinamobile")
    Observable<User> chinamobileLogin(@Field("access_token") String access_token, @Query("uuid") String uuid, @Field("fingerprint") String fingerprint, @Field("appid") String appid, @Field("request_code") String request_code, @Field("response_code") String response_code, @Field("ticket") String ticket);

    @FormUrlEncoded
    @POST("v1/signup/onekey/chinamobile")
    Observable<User> chinamobileTicketLogin(@Field("uuid") String uuid, @Field("ticket") String ticket, @Field("fingerprint") String fingerprint);
}
