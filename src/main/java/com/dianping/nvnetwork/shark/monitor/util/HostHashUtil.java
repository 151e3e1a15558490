package com.dianping.nvnetwork.shark.monitor.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Spreads hosts over four sample buckets (1..4) by the hash of the lower-cased host name; an
 * empty host has no bucket (-1).
 */
public class HostHashUtil {

    public static final int BUCKETS = 4;

    public static int hash(String host) {
        if (TextUtils.isEmpty(host)) {
            return -1;
        }
        return (host.toLowerCase(Locale.ROOT).hashCode() & 0x7fffffff) % BUCKETS + 1;
    }
}
