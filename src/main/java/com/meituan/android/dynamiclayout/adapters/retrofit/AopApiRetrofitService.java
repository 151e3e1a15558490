/*
 * Retrofit service that sends requests to a full URL given at call time and returns the response
 * body as a Gson JsonObject.
 */
package com.meituan.android.dynamiclayout.adapters.retrofit;

import com.google.gson.JsonObject;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * Each call returns an unexecuted Call that the caller runs.
 */
public interface AopApiRetrofitService {
    /**
     * The query map is appended to the URL, and the field map is sent as a form-encoded body.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> postRequest(@Url String url, @QueryMap Map<String, Object> queryMap, @FieldMap Map<String, Object> fieldMap);

    /**
     * The map entries are sent as query parameters, and there is no request body.
     */
    @GET
    Call<JsonObject> getRequest(@Url String url, @QueryMap Map<String, Object> queryMap);

}
