package com.sankuai.meituan.kernel.net.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Drops the headers that a caller set to an empty value, so optional headers are only sent when
 * they have one.
 */
public class OptionalInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = null;
        for (String name : request.headers().names()) {
            String value = request.header(name);
            if (value == null || value.isEmpty()) {
                if (builder == null) {
                    builder = request.newBuilder();
                }
                builder.removeHeader(name);
            }
        }
        return chain.proceed(builder == null ? request : builder.build());
    }
}
