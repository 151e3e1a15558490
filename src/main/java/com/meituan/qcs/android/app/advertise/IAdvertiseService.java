package com.meituan.qcs.android.app.advertise;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Endpoint for the welcome ad list: a GET relative to the client's base URL, with size and cityId
 * as query parameters and the user position in the u-position header, delivered through an Rx
 * Observable.
 */
public interface IAdvertiseService {
    @GET("gateway/ads/welcome")
    Observable<AdvertiseInfo.AdvertiseResponse> getDisplayPicture(@Query("size") String str, @Query("cityId") String str2, @Header("u-position") String str3);
}
