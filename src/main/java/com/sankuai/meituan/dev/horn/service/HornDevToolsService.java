/*
 * Retrofit-style interface with one GET call to /horn/swimlane, sending the caller's value as the
 * "from" query parameter.
 */
package com.sankuai.meituan.dev.horn.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

public interface HornDevToolsService {
    @GET("/horn/swimlane")
    Call<ResponseBody> getTestEnvironments(@Query("from") String str);
}
