/*
 * The header is added only by building a new request, so the caller's request object stays
 * unchanged.
 */
package com.sankuai.meituan.kernel.net.okhttp3;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's package name to each request that does not name its sender.
 */
public class ContextInterceptor implements Interceptor {

    public final Context context;

    public ContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Without a context, or when the caller already set X-Requested-With, the request goes on
        // as it is.
        if (context != null && request.header("X-Requested-With") == null) {
            request = request.newBuilder().header("X-Requested-With", context.getPackageName()).build();
        }
        return chain.proceed(request);
    }
}
