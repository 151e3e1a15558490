package com.meituan.android.httpdns;

import java.util.ArrayList;
import java.util.List;

/**
 * Which hosts are resolved over HTTP DNS: those in the list, or every host when the list is null.
 */
public class HttpDnsService {

    public final List<String> domains;

    public HttpDnsService(List<String> domains) {
        this.domains = domains == null ? null : new ArrayList<>(domains);
    }

    /**
     * Whether the host is resolved over HTTP DNS.
     */
    public synchronized boolean handles(String host) {
        if (host == null) {
            return false;
        }
        return domains == null || domains.contains(host);
    }
}
