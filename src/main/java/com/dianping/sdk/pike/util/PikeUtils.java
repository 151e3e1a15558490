package com.dianping.sdk.pike.util;

import com.dianping.nvlbservice.LbAddress;
import com.dianping.nvtunnelkit.utils.ProcessUtils2;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the Pike tunnel services.
 */
public class PikeUtils {

    /** The load balancer's servers as socket addresses; one that does not resolve is left out. */
    public static List<SocketAddress> toSocketAddresses(List<? extends LbAddress> addresses) {
        List<SocketAddress> list = new ArrayList<>();
        if (addresses != null) {
            for (LbAddress address : addresses) {
                InetSocketAddress socketAddress = new InetSocketAddress(address.getIp(), address.getPort());
                if (!socketAddress.isUnresolved()) {
                    list.add(socketAddress);
                }
            }
        }
        return list;
    }

    /** The addresses used when the load balancer has none: the build names no default server. */
    public static List<SocketAddress> getDefaultAddresses() {
        return new ArrayList<>();
    }

    /** Whether this is the app's QQ process (its name ends in ":qq"; a guess by the name). */
    public static boolean isQqProcess() {
        return "qq".equals(ProcessUtils2.getProcessSuffix());
    }
}
