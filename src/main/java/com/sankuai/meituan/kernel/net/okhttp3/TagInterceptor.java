package com.sankuai.meituan.kernel.net.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tags each request that has no tag of its own with the name of the client that sends it.
 */
public class TagInterceptor implements Interceptor {

    public final String tag;

    public TagInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.tag() == null || request.tag() == request) {
            request = request.newBuilder().tag(tag).build();
        }
        return chain.proceed(request);
    }
}
