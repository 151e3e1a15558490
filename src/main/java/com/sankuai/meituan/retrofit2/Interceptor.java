package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

/**
 * A link of the request pipeline that takes its {@link Chain}; it runs in the same pipeline as
 * {@link b0}.
 */
public interface Interceptor extends b0 {

    InterceptorResponse intercept(Chain chain) throws IOException;

    @Override
    default InterceptorResponse intercept(final b0.a chain) throws IOException {
        return intercept(new Chain() {
            @Override
            public Request request() {
                return chain.request();
            }

            @Override
            public InterceptorResponse a(Request request) throws IOException {
                return chain.a(request);
            }
        });
    }

    /**
     * The rest of the pipeline: request() is the request so far, a(request) passes it on.
     */
    interface Chain {
        Request request();

        InterceptorResponse a(Request request) throws IOException;
    }
}
