package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One DNS lookup of {@link HttpDns}: the host, how it was answered, the addresses and the time it took.
 * The latest lookup of the process is kept for the metrics.
 */
public class DnsLookupEvent {

    public static volatile DnsLookupEvent last;

    public final String host;
    public final String source;
    public final List<String> addresses;
    public final long costMillis;

    public DnsLookupEvent(String host, String source, List<InetAddress> addresses, long costMillis) {
        this.host = host;
        this.source = source;
        this.addresses = new ArrayList<>();
        if (addresses != null) {
            for (InetAddress address : addresses) {
                this.addresses.add(address.getHostAddress());
            }
        }
        this.costMillis = costMillis;
    }

    /** The latest lookup, or null before the first. */
    public static DnsLookupEvent getLast() {
        return last;
    }

    static void record(DnsLookupEvent event) {
        last = event;
    }

    /** The lookup as a map for the metrics' custom data. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("host", host);
        map.put("source", source);
        map.put("addresses", addresses);
        map.put("cost", costMillis);
        return map;
    }

    @Override
    public String toString() {
        return "dns " + host + " via " + source + " -> " + addresses + " in " + costMillis + "ms";
    }
}
