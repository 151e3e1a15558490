package com.dianping.nvtunnelkit.utils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * Helpers for socket addresses.
 */
public class AddressUtils {

    /**
     * The IP text of the address, or its host name when it was never resolved; null for other
     * kinds of address.
     */
    public static String getHostAddress(SocketAddress address) {
        if (!(address instanceof InetSocketAddress)) {
            return null;
        }
        InetSocketAddress socketAddress = (InetSocketAddress) address;
        InetAddress inetAddress = socketAddress.getAddress();
        return inetAddress != null ? inetAddress.getHostAddress() : socketAddress.getHostString();
    }
}
