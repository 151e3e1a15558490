package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.exception.SendException;

/**
 * Told how each request of type S goes on its way out, and asked which session sends it.
 */
public interface ConnectionListener<C extends Session, S> {
    void onConnectionError(Throwable throwable);

    boolean canSend(S request, C session);

    void onSendStart(S request);

    void onSendFailed(S request, SendException exception);

    void onSendSuccess(S request, C session);

    C getSession(S request);

    void bindSession(S request, C session);
}
