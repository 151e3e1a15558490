package com.sankuai.meituan.kernel.net.okhttp3;

import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.base.NetInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First interceptor of the kernel's clients: gives a request without a User-Agent one made of the
 * app's name and version.
 */
public class HeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        NetInfo info = NetContext.getConfig();
        if (request.header("User-Agent") == null && info.getAppName() != null && info.getAppName().length() > 0) {
            request = request.newBuilder().header("User-Agent", info.getAppName() + "/" + info.getVersion()).build();
        }
        return chain.proceed(request);
    }
}
