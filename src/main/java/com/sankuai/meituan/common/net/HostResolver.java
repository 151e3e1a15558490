/*
 * Declares a lookup that maps a service name and request host to a pair of strings.
 */
package com.sankuai.meituan.common.net;

import android.util.Pair;

public interface HostResolver {
    Pair<String, String> resolve(String serviceName, String requestHost);
}
