/*
 * Caches resolved addresses per host under the instance lock, stamping each entry with its store
 * time and the network counter from NetworkStateReceiver. get checks both and evicts stale
 * entries, so callers pass the TTL on each read.
 */
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Addresses already resolved, by host; an entry is dropped once its time is over or the network
 * has changed since it was stored.
 */
public class RequestCache {

    private final Map<String, Entry> entries = new HashMap<>();

    public synchronized List<InetAddress> get(String host, long ttlMillis) {
        Entry entry = entries.get(host);
        if (entry == null) {
            return null;
        }
        // Example: an entry stored at 1000 ms and read at 301001 with a TTL of 300000 gives 300001
        // > 300000, so it is removed; a counter bump also removes it.
        if (System.currentTimeMillis() - entry.time > ttlMillis || entry.network != NetworkStateReceiver.networkVersion) {
            entries.remove(host);
            return null;
        }
        return entry.addresses;
    }

    public synchronized void put(String host, List<InetAddress> addresses) {
        entries.put(host, new Entry(addresses, System.currentTimeMillis(), NetworkStateReceiver.networkVersion));
    }

    public synchronized void clear() {
        entries.clear();
    }

    private static class Entry {
        final List<InetAddress> addresses;
        final long time;
        final int network;

        Entry(List<InetAddress> addresses, long time, int network) {
            this.addresses = addresses;
            this.time = time;
            this.network = network;
        }
    }
}
