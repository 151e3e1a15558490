/*
 * Builds response handlers for calls made through a RawClient. Each handler is bound to a reply
 * class, method name and timeout, and gets the caller's response listener before it is returned.
 * The three factories differ only in the concrete class they create: BaseHandler,
 * StatusRetryHandler for tunnel calls, or RetryHandler for aggregation calls. The last two also
 * take a RetryDelegate. Callers only see the Listeners interface, so they can switch variants
 * without code changes.
 */
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.handler.Listeners;
import com.dianping.sdk.pike.handler.RetryDelegate;
import com.dianping.sdk.pike.handler.RetryHandler;
import com.dianping.sdk.pike.handler.StatusRetryHandler;
import com.dianping.sdk.pike.packet.ReplyBean;
import com.dianping.sdk.pike.service.RawClient;

public class HandlerFactory {
    public static <R extends ReplyBean> Listeners<R> createHandler(RawClient service, Class<R> replyClass, String method, int timeout, Listeners.ResponseListener<R> responseListener) {
        Listeners<R> handler = new BaseHandler<>(service, replyClass, method, timeout);
        // The listener is attached here rather than passed to the constructor, so a handler is
        // never returned without one set.
        handler.setResponseListener(responseListener);
        return handler;
    }

    public static <R extends ReplyBean> Listeners<R> createTunnelHandler(RawClient service, Class<R> replyClass,
                                                                         String method, int timeout,
                                                                         Listeners.ResponseListener<R> responseListener,
                                                                         RetryDelegate retryDelegate) {
        // Unlike createHandler, this variant passes the retryDelegate into the handler's
        // constructor.
        Listeners<R> handler = new StatusRetryHandler<>(service, replyClass, method, timeout, retryDelegate);
        handler.setResponseListener(responseListener);
        return handler;
    }

    public static <R extends ReplyBean> Listeners<R> createAggHandler(RawClient service, Class<R> replyClass,
                                                                      String method, int timeout,
                                                                      Listeners.ResponseListener<R> responseListener,
                                                                      RetryDelegate retryDelegate) {
        // Same arguments as createTunnelHandler; only the handler class differs.
        Listeners<R> handler = new RetryHandler<>(service, replyClass, method, timeout, retryDelegate);
        handler.setResponseListener(responseListener);
        return handler;
    }
}
