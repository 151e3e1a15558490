/*
 * Declares a single endpoint: a JSON POST whose Map becomes the request body, with the reply
 * delivered as an RxJava Observable of FingerprintResponse.
 */
package com.meituan.qcs.client.android.app.fingerprint;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

public interface ICreditAccessService {

    @Headers("Content-Type: application/json")
    @POST("/appAction/qcs")
    Observable<FingerprintResponse> postFingerprint(@Body Map<String, String> requestBody);

}
