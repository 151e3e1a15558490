package com.meituan.msi.util;

import android.content.Context;

import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Makes the interceptors that the container adds to the network kernel's calls: the cs and risk
 * interceptors of the call chain and the interceptor of the OkHttp clients. A host replaces
 * instance with its own provider; this default passes every request on unchanged.
 */
public class InterceptorProvider {

    public static volatile InterceptorProvider instance = new InterceptorProvider();

    public ChainInterceptor createCsInterceptor() {
        return new PassThrough();
    }

    public ChainInterceptor createRiskInterceptor(Context context) {
        return new PassThrough();
    }

    public ChainInterceptor createInterceptor(Context context) {
        return new PassThrough();
    }

    /**
     * The interceptor that every OkHttp client of the container gets.
     */
    public Interceptor createClientInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }

    public static class PassThrough implements ChainInterceptor {
        @Override
        public RawResponse intercept(ChainInterceptor.Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }

    public static class Holder {

        public static Interceptor getClientInterceptors() {
            return instance.createClientInterceptor();
        }
    }
}
