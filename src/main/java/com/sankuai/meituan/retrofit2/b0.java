package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

/**
 * A link of the request pipeline: it may change the request before passing it on with
 * {@link a#a(Request)} and change the response after.
 */
public interface b0 {

    InterceptorResponse intercept(a chain) throws IOException;

    /**
     * The rest of the pipeline as seen from one interceptor.
     */
    interface a {
        Request request();

        InterceptorResponse a(Request request) throws IOException;
    }
}
