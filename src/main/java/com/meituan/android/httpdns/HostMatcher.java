package com.meituan.android.httpdns;

import java.util.List;

/**
 * Whether a host is in a list of hosts; an entry "*.a.com" covers every sub-host of a.com.
 */
public class HostMatcher {

    public static boolean matches(String host, List<String> hosts) {
        if (host == null || hosts == null) {
            return false;
        }
        for (String entry : hosts) {
            if (entry == null) {
                continue;
            }
            if (entry.equals(host)) {
                return true;
            }
            if (entry.startsWith("*.") && host.endsWith(entry.substring(1))) {
                return true;
            }
        }
        return false;
    }
}
