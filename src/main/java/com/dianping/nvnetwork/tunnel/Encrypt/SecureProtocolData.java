package com.dianping.nvnetwork.tunnel.Encrypt;

/**
 * Data going into a tunnel's secure protocol: its packet type, whether it must go secure, its
 * compression (-1 none) and its bytes.
 */
public class SecureProtocolData {
    public int flag;
    public boolean isSecure;
    public int zip = -1;
    public byte[] source;
}
