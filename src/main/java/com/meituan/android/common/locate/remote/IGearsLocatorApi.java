/*
 * Declares the POST of a network locate request to one path in two forms: a plain body, or a body
 * carrying headers that mark it as gzipped and encrypted.
 */
package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The network locate request: the request JSON as it is, or gzipped.
 */
public interface IGearsLocatorApi {

    @POST("locate/v3/sdk/loc")
    Call<ResponseBody> sendWithPlain(@Body RequestBody body);

    /**
     * These headers only label the body, so the caller must pass bytes already in that form.
     */
    @Headers({"X-Request-Encrypt: 1", "Content-Encoding: gzip"})
    @POST("locate/v3/sdk/loc")
    Call<ResponseBody> sendWithGzipped(@Body RequestBody body);
}
