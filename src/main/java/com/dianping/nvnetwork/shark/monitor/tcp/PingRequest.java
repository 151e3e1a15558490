package com.dianping.nvnetwork.shark.monitor.tcp;

/**
 * Where and how long to try one TCP connect: host, port and timeout in milliseconds.
 */
public class PingRequest {

    public String host;
    public int port;
    public int timeout;

    public PingRequest setHost(String host) {
        this.host = host;
        return this;
    }

    public PingRequest setPort(int port) {
        this.port = port;
        return this;
    }

    public PingRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
