package com.dianping.nvnetwork;

/**
 * The blocking form of {@link RxInterceptor}: chain.proceed hands the request on to the next stage
 * and returns its response.
 */
public interface Interceptor2 {

    Response intercept(Chain chain);

    interface Chain {
        Request request();

        Response proceed(Request request);
    }
}
