package com.meituan.phoenix.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Makes the interceptor of a pipeline key. The default pipeline sends each request on unchanged.
 */
public class DefaultFactory {

    public Interceptor create(final String key) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }
}
