package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves one host: over HTTP DNS when asked to (see {@link l}), else with the system resolver.
 */
public class YogaParentCallback {

    public final ContainerStateCallbacks config;
    public final ContainerLifecycleManager container;
    public final PrefetchTracker tracker;
    public final CommitGapCollector failures;

    public YogaParentCallback(ContainerStateCallbacks config, ContainerLifecycleManager container, PrefetchTracker tracker, CommitGapCollector failures) {
        this.config = config;
        this.container = container;
        this.tracker = tracker;
        this.failures = failures;
    }

    public List<InetAddress> resolve(String host, boolean httpDns) throws UnknownHostException {
        tracker.track(host);
        try {
            return new HttpDns(container == null ? null : container.context, new HttpDnsService(null) {
                @Override
                public synchronized boolean handles(String name) {
                    return httpDns && config.enabled;
                }
            }).lookup(host);
        } catch (UnknownHostException e) {
            failures.collect(host, e);
            throw e;
        }
    }
}
