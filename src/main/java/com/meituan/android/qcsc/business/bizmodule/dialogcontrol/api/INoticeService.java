/*
 * Declares a Retrofit-style endpoint that POSTs a map as a JSON body to the service-price notice
 * path and returns the parsed NoticeInfo as an rx Observable.
 */
package com.meituan.android.qcsc.business.bizmodule.dialogcontrol.api;

import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.model.NoticeInfo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

public interface INoticeService {

    /**
     * Relative path, resolved against the base URL of whichever client creates this service.
     */
    String noticePath = "iapp/v1/servicePrice/notice";

    @Headers("Content-Type: application/json")
    @POST(noticePath)
    Observable<NoticeInfo> getNotice(@Body Map<String, Object> body);
}
