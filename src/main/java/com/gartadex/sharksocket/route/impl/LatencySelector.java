/*
 * Picks the IP that completes a TCP connect on port 443 the fastest. Each candidate is probed
 * three times in a row and scored by its mean time, with IPv6 addresses favoured by a fixed bonus.
 * An unreachable candidate scores Long.MAX_VALUE and cannot win.
 */
package com.gartadex.sharksocket.route.impl;

import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import com.gartadex.sharksocket.route.FastestIpSelector;

public class LatencySelector implements FastestIpSelector {

    public static final FastestIpSelector INSTANCE = new LatencySelector();

    public static final int IPV6_BONUS_MS = 60;

    private LatencySelector() {}

    @Override
    public String selectFastest(List<String> ips, long timeout) {
        String result = null;
        long latency = Long.MAX_VALUE;
        for (String ip : ips) {
            long currentLatency = measureLatency(ip, timeout);
            // Strict comparison keeps the earlier IP on a tie.
            if (currentLatency < latency) {
                latency = currentLatency;
                result = ip;
            }
        }
        // Null when the list is empty or every IP failed.
        return latency < Long.MAX_VALUE ? result : null;
    }

    public final long measureLatency(String ip, long timeout) {
        // Any failed attempt, including a timeout, jumps to the catch and rates the IP as
        // unreachable.
        try {
            long latency = 0;
            for (int i = 0; i < 3; i++) {
                long time = System.currentTimeMillis();
                Socket socket = new Socket();
                try {
                    InetSocketAddress remoteAddress = new InetSocketAddress(ip, 443);
                    socket.connect(remoteAddress, (int) timeout);
                    latency += System.currentTimeMillis() - time;
                    if (remoteAddress.getAddress() instanceof Inet6Address) {
                        // IPV6减60，使其更优先
                        latency -= IPV6_BONUS_MS;
                    }
                } finally {
                    socket.close();
                }
            }
            // E.g. IPv6 connects of 100, 110 and 120 ms score (330 - 180) / 3 = 50.
            return latency / 3;
        } catch (Exception e) {
            // 连接失败视为不可用
        }
        return Long.MAX_VALUE;
    }

}
