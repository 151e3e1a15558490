/*
 * Declares a Retrofit download call whose full address is passed per request, delivering the
 * response body through an Rx Observable.
 */
package com.meituan.qcs.android.app.advertise;

import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface IDownLoadService {
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String str);
}
