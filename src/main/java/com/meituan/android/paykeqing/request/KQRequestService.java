/*
 * Declares the retrofit2 service for two POST calls. Because of @Url, each caller passes the full
 * address rather than a path on a base URL. The query and header maps are added to the request as
 * given.
 */
package com.meituan.android.paykeqing.request;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The two POST forms of {@link ApiRequest2}: a form body or a JSON body, to a full URL.
 */
public interface KQRequestService {

    /**
     * Each formParams entry becomes a form-encoded field of the body, while queryParams go on the
     * URL.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> postForm(@Url String url, @QueryMap Map<String, String> queryParams,
                                @HeaderMap Map<String, String> headers, @FieldMap Map<String, Object> formParams);

    /**
     * The JSON element is sent as the whole request body, written by the service's converter.
     */
    @POST
    Call<ResponseBody> postJson(@Url String url, @QueryMap Map<String, String> queryParams,
                                @HeaderMap Map<String, String> headers, @Body JsonElement body);
}
