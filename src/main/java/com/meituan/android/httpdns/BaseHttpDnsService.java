package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * The lookup shared by the resolvers: a cached answer when there is a fresh one, else the resolver
 * asks (over HTTP DNS for the hosts the selector picks), stores and reports the answer.
 */
public class BaseHttpDnsService {

    public final ContainerStateCallbacks config;
    public final RequestCache requestCache;
    public final YogaParentCallback resolver;
    public final TraceAnalyzer ipSelector;
    public final Reporter reporter;

    public BaseHttpDnsService(ContainerStateCallbacks config, RequestCache requestCache, YogaParentCallback resolver, TraceAnalyzer ipSelector, Reporter reporter) {
        this.config = config;
        this.requestCache = requestCache;
        this.resolver = resolver;
        this.ipSelector = ipSelector;
        this.reporter = reporter;
    }

    public List<InetAddress> lookupHosts(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        List<InetAddress> cached = requestCache.get(hostname, config.ttlMillis);
        if (cached != null) {
            return cached;
        }
        long start = System.currentTimeMillis();
        try {
            List<InetAddress> addresses = resolver.resolve(hostname, ipSelector.accept(hostname));
            requestCache.put(hostname, addresses);
            reporter.report(hostname, addresses, System.currentTimeMillis() - start);
            return addresses;
        } catch (UnknownHostException e) {
            reporter.report(hostname, null, System.currentTimeMillis() - start);
            throw e;
        }
    }
}
