package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.exception.SendException;

/**
 * Gets the responses of type R, the requests that failed and the errors of the stream.
 */
public interface ResponseListener<C extends Session, S, R> {
    void onError(Throwable throwable);

    void onRequestFailed(S request, SendException exception);

    void onResponse(R response, C session, int code);
}
