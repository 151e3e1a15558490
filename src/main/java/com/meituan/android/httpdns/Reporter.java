package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.util.List;

/**
 * Told of every lookup: the host, its addresses (null on failure) and the time it took.
 */
public interface Reporter {

    void report(String host, List<InetAddress> addresses, long costMillis);
}
