package com.meituan.android.httpdns;

/**
 * Picks the hosts that are resolved over HTTP DNS.
 */
public interface TraceAnalyzer {

    boolean accept(String host);
}
