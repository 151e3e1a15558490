package com.dianping.sdk.pike.service;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvtunnelkit.exception.SendTunnelNoSecureException;

/**
 * Stand-in for the Pike tunnel's own encryption (no file of the tree tells it): it offers no secure
 * channel, so data asked to go secure fails (SendTunnelNoSecureException) and plain data goes as
 * its bytes.
 */
public class PikeSecureProtocol {
    public static final PikeSecureProtocol INSTANCE = new PikeSecureProtocol();

    public static PikeSecureProtocol getInstance() {
        return INSTANCE;
    }

    public byte[] secure(SecureProtocolData data) throws SendTunnelNoSecureException {
        if (data.isSecure) {
            throw new SendTunnelNoSecureException();
        }
        return data.source;
    }
}
