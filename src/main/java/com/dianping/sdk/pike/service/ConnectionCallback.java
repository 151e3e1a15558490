package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.handler.Listeners;
import com.dianping.sdk.pike.packet.Packet;

/**
 * One request on the tunnel: the packet, the handler of its reply and the caller's callback,
 * with the retries made so far and the error code its sender gives a failure of it. The caller
 * hears the result once.
 */
public class ConnectionCallback {
    public final Packet packet;
    public final Listeners<?> handler;
    public final PikeCallback callback;
    public final int errorCode;
    public int retryCount;
    public int maxRetryCount;
    public volatile boolean finished;

    public ConnectionCallback(Packet packet, Listeners<?> handler, PikeCallback callback, int errorCode, int maxRetryCount) {
        this.packet = packet;
        this.errorCode = errorCode;
        this.handler = handler;
        this.callback = callback;
        this.maxRetryCount = maxRetryCount;
    }

    public synchronized void succeed(String message) {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public synchronized void fail(int code, String message) {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }
}
