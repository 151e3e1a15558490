/*
 * Declares a download endpoint that requests a zip template from a caller-supplied URL with extra
 * headers and emits the raw HTTP response as an Rx Observable.
 */
package com.sankuai.waimai.alita.assistant.playground.autorefresh;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

import rx.Observable;

public interface TemplateDownloadService {

    /**
     * The request address comes from the url argument, and the map's headers are sent along with
     * the fixed Accept header.
     */
    @GET
    @Headers({"Accept: application/zip"})
    Observable<Response<ResponseBody>> downloadTemplate(@Url String url, @HeaderMap Map<String, String> headers);
}
