package com.dianping.nvlbservice;

/**
 * A server of a load balancer's answer.
 */
public class LbServer extends LbAddress {

    public LbServer(String ip, int port) {
        super(ip, port);
    }
}
