/*
 * An interceptor reads chain.request() and returns the observable from chain.proceed, which may be
 * given a changed request.
 */
package com.dianping.nvnetwork;

import rx.Observable;

public interface RxInterceptor {

    Observable<Response> intercept(Chain chain);

    interface Chain {
        Request request();

        Observable<Response> proceed(Request request);
    }
}
