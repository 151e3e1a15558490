package com.meituan.qcs.carrier;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.List;

/**
 * Retrofit-style endpoints that POST report payloads to a URL the caller supplies. report sends a
 * batch as a list, and newReport sends one payload. Each returns the response body as a string.
 */
public interface LeopardService {
    @POST
    Call<String> report(@Url String url, @Body List<ReportPayload> list);

    @POST
    Call<String> newReport(@Url String url, @Body ReportPayload reportPayload);
}
