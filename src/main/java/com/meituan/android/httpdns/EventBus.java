package com.meituan.android.httpdns;

import java.util.List;

/**
 * Default host picker: the hosts in the list, or every host when no list was given.
 */
public class EventBus implements TraceAnalyzer {

    public final HttpDnsService hosts;

    public EventBus(List<String> hosts) {
        this.hosts = new HttpDnsService(hosts);
    }

    @Override
    public boolean accept(String host) {
        return hosts.handles(host);
    }
}
