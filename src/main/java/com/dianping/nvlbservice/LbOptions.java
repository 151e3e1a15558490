package com.dianping.nvlbservice;

/**
 * How a load balancer asks: the service it asks for and the host it asks when its config names
 * none (none is set in this build: such a query fails).
 */
public class LbOptions {
    public String service = "";
    public String host = "";

    public LbOptions() {
    }

    public LbOptions(String service, String host) {
        this.service = service;
        this.host = host;
    }
}
