package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * A link in the request pipeline; it may change the request before passing it on and change the
 * response after.
 */
public interface ChainInterceptor {

    public interface Chain{
        Request request();

        /**
         * Passes the given request, which may differ from request(), to the rest of the chain and
         * returns its response.
         */
        RawResponse proceed(Request request) throws IOException;
    }

     RawResponse intercept(ChainInterceptor.Chain chain) throws IOException;
}
