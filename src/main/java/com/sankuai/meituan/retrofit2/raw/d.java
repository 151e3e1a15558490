package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

/**
 * A raw call of a transport.
 */
public interface d extends RawCall {

    /**
     * Makes a {@link d} for a request.
     */
    interface a extends RawCall.Factory {
        @Override
        d get(Request request);
    }

    /**
     * A call factory that can send its calls through the long-link tunnel or plain http.
     */
    interface b {
        void c(Boolean useTunnel);
    }
}
