package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.e;

import java.io.IOException;

/**
 * A link of the request pipeline: it may change the request before passing it on with
 * {@link a#a(Request)} and change the response after.
 */
public interface b0 {

    e intercept(a chain) throws IOException;

    /**
     * The rest of the pipeline as seen from one interceptor.
     */
    interface a {
        Request request();

        e a(Request request) throws IOException;
    }
}
