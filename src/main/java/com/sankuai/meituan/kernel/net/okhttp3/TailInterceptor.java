package com.sankuai.meituan.kernel.net.okhttp3;

import com.sankuai.meituan.kernel.net.utils.NetLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Last application interceptor of the kernel's clients: logs each request that fails or answers
 * an error status, then hands the result or the failure back.
 */
public class TailInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                NetLogger.log("okhttp " + request.method() + " " + request.url() + " answered " + response.code());
            }
            return response;
        } catch (IOException e) {
            NetLogger.log("okhttp " + request.method() + " " + request.url() + " failed: " + e);
            throw e;
        }
    }
}
