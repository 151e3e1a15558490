package com.sankuai.meituan.kernel.net.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The slot of the follow-up handling after the AB test headers; OkHttp itself follows redirects, so the request goes on unchanged.
 */
public class FollowUpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
