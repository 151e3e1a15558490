/*
 * When AppMockManager reports mocking enabled, rewrites each outgoing OkHttp request to a fixed
 * mock host and carries the real destination in headers so the mock side can route it; otherwise
 * the request passes through unchanged. The uuid is added as a query parameter and, for report
 * URLs, also as a header.
 */
package com.sankuai.titans.debug.business.plugin.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.titans.debug.business.plugin.appmock.AppMockManager;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkAppMockInterceptor implements Interceptor {
    public static final String ORIGINAL_HOST_KEY = "MKOriginHost";
    public static final String DEFAULT_MOCK_HOST = "appmock.example";
    public final String uuid;
    public OkAppMockInterceptor(@NonNull String uuid){
        this.uuid = uuid;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The flag is read on every request, so toggling the manager takes effect without
        // rebuilding the interceptor or client.
        if (AppMockManager.getInstance().enable()) {
            HttpUrl httpUrl = request.httpUrl().newBuilder().addQueryParameter("uuid", uuid).build();
            HttpUrl mockHttpUrl =  httpUrl.newBuilder().host(DEFAULT_MOCK_HOST).build();
            Request.Builder requestBuilder  = request.newBuilder().url(mockHttpUrl)
                    .header(ORIGINAL_HOST_KEY, httpUrl.host())
                    .header("MKScheme",httpUrl.scheme())
                    .header("MKTunnelType","http")
                    .header("MKAppID", "10");
            // only pass the original port along when it differs from the scheme's default
            if(httpUrl.port() != HttpUrl.defaultPort(httpUrl.scheme())){
                requestBuilder.header("MKOriginPort",httpUrl.port() + "");
            }
            // The substring test runs on the full URL, including path and query, not just the
            // host.
            if (httpUrl.url().toString().contains("report.example") && !TextUtils.isEmpty(uuid)) {
                requestBuilder.header("mkunionid", uuid);
            }
            request = requestBuilder.build();
        }
        return chain.proceed(request);
    }


}
