/*
 * Maps route data onto string cache keys in the shared SharedPreferences cache. Each domain's
 * fastest IP goes under KEY_PREFIX plus the domain, for example pike_ip_a.com for a.com. The main
 * IP goes under the fixed MAIN_KEY.
 */
package com.gartadex.sharksocket.route.impl;

import com.gartadex.sharksocket.route.RouteCache;
import com.gartadex.sharksocket.route.RouteStore;

public class SharedRouteStore implements RouteStore {

    public static final RouteStore INSTANCE = new SharedRouteStore();

    public static final String KEY_PREFIX = "pike_ip_";
    public static final String MAIN_KEY = "pike_ip_sharksocket.dianping.com";

    public RouteCache cache;

    private SharedRouteStore() {
        cache = SharedPrefsRouteCache.INSTANCE;
    }

    @Override
    public String getIpByDomain(String domain) {
        if (domain == null) {
            return null;
        }
        return cache.get(KEY_PREFIX + domain);
    }

    @Override
    public boolean setIpByDomain(String domain, String ip) {
        // A null domain or ip skips the write, and true is returned either way. setMainIp, by
        // contrast, passes on the cache's result.
        if (domain != null && ip != null) {
            cache.set(KEY_PREFIX + domain, ip);
        }
        return true;
    }

    @Override
    public String getMainIp() {
        return cache.get(MAIN_KEY);
    }

    @Override
    public boolean setMainIp(String ip) {
        if (ip == null) {
            return false;
        }
        return cache.set(MAIN_KEY, ip);
    }

}
