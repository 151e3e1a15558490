/*
 * Declares one GET call whose full URL, header map and query map are all supplied per call,
 * returning the raw response body for the caller to parse.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface MapRequestAPI {
    @GET
    Call<ResponseBody> get(@Url String url,
                           @HeaderMap Map<String, Object> headers,
                           @QueryMap Map<String, Object> queries);
}
