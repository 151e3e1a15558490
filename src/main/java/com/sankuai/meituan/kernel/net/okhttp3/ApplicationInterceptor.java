package com.sankuai.meituan.kernel.net.okhttp3;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The slot of the host application's own handling; in this build it sends the request on unchanged.
 */
public class ApplicationInterceptor implements Interceptor {

    public final Context context;

    public ApplicationInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
