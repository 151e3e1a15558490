/*
 * Declares the config server's calls through Retrofit. Each call takes its full URL per call and
 * returns the raw body for the caller to parse.
 */
package com.meituan.android.common.horn2;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The config server: one type per GET (plain or gzip), or several types in one POST.
 */
public interface HornService {

    /**
     * The caller sends the request headers with each call, since none are fixed here.
     */
    @GET
    Call<ResponseBody> singleHorn(@Url String query, @HeaderMap Map<String, String> headers);

    /**
     * Same as singleHorn, but a fixed header asks the server for a gzip response.
     */
    @GET
    @Headers({"Accept-Encoding: gzip"})
    Call<ResponseBody> singleHornUseGzip(@Url String query, @HeaderMap Map<String, String> headers);

    /**
     * The caller builds the request body, which holds the several types.
     */
    @POST
    Call<ResponseBody> mergeHorn(@Url String query, @Body RequestBody body);
}
