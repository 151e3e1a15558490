/*
 * Retrofit API that sends GET /user/info with the session token as the token query parameter and
 * emits the parsed UserInfoResponse as an rx Observable.
 */
package com.meituan.qcs.c.android.app.user;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IUserService {

    @GET("/user/info")
    Observable<UserInfoResponse> getUserInfo(@Query("token") String token);
}
