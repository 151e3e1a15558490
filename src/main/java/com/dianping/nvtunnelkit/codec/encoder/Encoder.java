package com.dianping.nvtunnelkit.codec.encoder;

import com.dianping.nvtunnelkit.kit.Session;

/**
 * Turns a response of the layer below (R2) into this layer's response (R) and hands it up.
 */
public interface Encoder<C extends Session, R2, R> {
    R encode(C session, R2 response);

    void handleResponse(R response, C session, int code);
}
