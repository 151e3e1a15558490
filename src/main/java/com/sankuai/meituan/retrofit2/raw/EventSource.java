package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

/**
 * A server-sent events stream of one request. connect starts it in the background; the listener
 * hears it open, each event, and its end or failure.
 */
public interface EventSource {

    Request request();

    void connect();

    /** Stops the stream; the listener hears nothing more after that. */
    void cancel();
}
