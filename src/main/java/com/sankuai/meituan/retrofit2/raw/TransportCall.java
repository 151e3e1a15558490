package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

/**
 * A raw call of a transport.
 */
public interface TransportCall extends RawCall {

    /**
     * Makes a {@link TransportCall} for a request.
     */
    interface Factory extends RawCall.Factory {
        @Override
        TransportCall get(Request request);
    }

    /**
     * A call factory that can send its calls through the long-link tunnel or plain http.
     */
    interface TunnelSwitchable {
        void switchTunnel(Boolean useTunnel);
    }
}
