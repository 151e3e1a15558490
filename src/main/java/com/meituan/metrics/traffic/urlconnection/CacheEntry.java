package com.meituan.metrics.traffic.urlconnection;

import java.net.URLConnection;

/**
 * Entry point for connections whose traffic is to be counted. No traffic recorder is set up in
 * this build, so the connection is handed back as it is.
 */
public class CacheEntry {

    public static URLConnection wrap(URLConnection connection) {
        return connection;
    }
}
