/*
 * Adapts interceptors that return a RawResponse to the Interceptor interface: the default
 * intercept wraps the incoming chain in a ChainInterceptor.Chain adapter, runs the abstract
 * intercept on it, and converts the RawResponse with ResponseWrappers.
 */
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.ResponseWrappers;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

public interface ChainInterceptor extends Interceptor {

    public interface Chain{
        Request request();

        RawResponse proceed(Request request) throws IOException;
    }

     RawResponse intercept(ChainInterceptor.Chain chain) throws IOException;

    @Override
    default InterceptorResponse intercept(final Interceptor.Chain chain) throws IOException {
        // The adapter's request() reads the outer chain's current request, and its
        // proceed(request) passes that request on to the outer chain's a method.
        return ResponseWrappers.toInterceptorResponse(intercept(new ChainInterceptor.Chain() {
            @Override
            public Request request() {
                return chain.request();
            }

            @Override
            public RawResponse proceed(Request request) throws IOException {
                return chain.a(request);
            }
        }));
    }
}
