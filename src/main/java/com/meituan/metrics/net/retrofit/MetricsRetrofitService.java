/*
 * Declares the two POST endpoints that MetricsRetrofit builds proxies for; both send gzip
 * Content-Encoding and UTF-8 Accept-Charset headers and expect a MetricsResponse body.
 */
package com.meituan.metrics.net.retrofit;

import com.meituan.metrics.net.model.MetricsResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.AUTODOWNGRADE;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

public interface MetricsRetrofitService {
    @AUTODOWNGRADE
    @Headers({"Accept-Charset: UTF-8", "Content-Encoding: gzip"})
    @POST("api/collect")
    Call<MetricsResponse> postMetricsData(@Body RequestBody requestBody);

    @Headers({"Accept-Charset: UTF-8", "Content-Encoding: gzip"})
    @POST
    Call<MetricsResponse> postCrashData(@Url String str, @Body RequestBody requestBody);
}
