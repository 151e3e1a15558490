/*
 * Declares Retrofit-style endpoints that return RxJava Observables: car icon data fetched with an
 * encrypted position header, and a streamed file download.
 */
package com.meituan.android.qcsc.business.operation.ad.network;

import com.meituan.android.qcsc.business.operation.ad.car.model.CarIconsResponse;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface IAdvertiseService {

    @GET("iapp/v1/ad/carIcons")
    Observable<CarIconsResponse> getCarIcons(@Header("u-position") String encryptedPosition);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);
}
