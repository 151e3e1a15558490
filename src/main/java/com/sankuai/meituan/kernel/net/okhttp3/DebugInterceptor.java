package com.sankuai.meituan.kernel.net.okhttp3;

import com.sankuai.meituan.kernel.net.utils.NetLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Debug builds only: logs each request with its status and the time it took.
 */
public class DebugInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        NetLogger.log(request.method() + " " + request.url() + " -> " + response.code() + " in "
                + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}
