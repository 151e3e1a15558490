/*
 * An interceptor gets a chain, reads its request, and may proceed.
 */
package com.sankuai.xm.network.http;

public interface Interceptor2 {

    public interface Chain {
        PrefetchTracker proceed(Request request);

        Request request();
    }

    PrefetchTracker intercept(Chain chain);
}
