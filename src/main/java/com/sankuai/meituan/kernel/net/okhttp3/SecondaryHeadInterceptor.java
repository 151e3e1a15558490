/*
 * The token is read from the config for each request, so a new token applies to the next request.
 */
package com.sankuai.meituan.kernel.net.okhttp3;

import com.sankuai.meituan.kernel.net.base.NetContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Second head interceptor: adds the signed-in user's token when the request carries none.
 */
public class SecondaryHeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = NetContext.getConfig().getToken();
        // A token header set by the caller wins, and a null or empty token adds nothing.
        if (request.header("token") == null && token != null && token.length() > 0) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
