/*
 * Reports each finished lookup by writing one debug log line with the host, its addresses and the
 * time taken.
 */
package com.meituan.android.httpdns;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.util.List;

/**
 * Default reporter: logs each lookup.
 */
public class BlockingGapCollector implements Reporter {

    private static final String TAG = "HttpDns";

    /**
     * The context is not used, and each call returns a new instance.
     */
    public static Reporter create(Context context) {
        return new BlockingGapCollector();
    }

    @Override
    public void report(String host, List<InetAddress> addresses, long costMillis) {
        // After a failed lookup, BaseHttpDnsService passes null addresses, so the line shows
        // "null".
        Log.d(TAG, host + " -> " + addresses + " (" + costMillis + " ms)");
    }
}
