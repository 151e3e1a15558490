/*
 * Runs a background speed check for a domain. It finds a reachable route-service IP and saves it
 * as the main IP. It then asks that IP for the domain's candidates and stores the fastest under
 * the domain. Every check runs on one static executor from ExecutorFactory, using the selector,
 * store and API singletons wired in the constructor.
 */
package com.gartadex.sharksocket.route.impl;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import com.gartadex.sharksocket.http.OkHttpRouteApi;
import com.gartadex.sharksocket.http.RouteApi;
import com.gartadex.sharksocket.route.AsyncRouteChecker;
import com.gartadex.sharksocket.route.FastestIpSelector;
import com.gartadex.sharksocket.route.RouteStore;
import com.gartadex.sharksocket.util.ExecutorFactory;

public class RouteChecker implements AsyncRouteChecker {

    public static final AsyncRouteChecker INSTANCE = new RouteChecker();
    public static final ExecutorService executor = ExecutorFactory.newExecutorFor(RouteChecker.class);

    public FastestIpSelector selector;
    public RouteStore store;
    public RouteApi api;

    private RouteChecker() {
        selector = LatencySelector.INSTANCE;
        store = SharedRouteStore.INSTANCE;
        api = OkHttpRouteApi.INSTANCE;
    }

    /**
     * Tries the sources in order: first the service asked through the stored main IP or the
     * fallback IP, then the service reached by its host name, then FALLBACK_IP itself. The result
     * is therefore never null.
     */
    public final String getResolvedIp() {
        // 优先使用上次获取到的IP
        String routeIp = fetchRouteIp();
        if (routeIp == null) {
            // 主IP获取失败后，通过路由域名获取
            routeIp = fetchDefaultIp();
        }
        // 还是无法获取IP ，使用默认IP
        if (routeIp == null) {
            routeIp = RouteStore.FALLBACK_IP;
        }
        return routeIp;
    }

    public final String fetchRouteIp() {
        String routeIp = null;
        String mainIp = store.getMainIp();
        if (mainIp != null) {
            routeIp = api.requestIpByIp(mainIp);
        }
        // The fallback is asked only when the main IP gave nothing and is not itself the fallback.
        // With no stored main IP, equals(null) is false, so the fallback is asked.
        if (routeIp == null && !RouteStore.FALLBACK_IP.equals(mainIp)) {
            routeIp = api.requestIpByIp(RouteStore.FALLBACK_IP);
        }
        return routeIp;
    }

    public final String fetchDefaultIp() {
        return api.requestIpByRouteDomain(RouteStore.HOST);
    }

    @Override
    public Future checkSpeedAsync(final String domain, final long timeout) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                String resolvedIp = getResolvedIp();
                if (resolvedIp == null) {
                    return;
                }
                // 存储主IP以便下次使用
                store.setMainIp(resolvedIp);

                List<String> ips = api.requestIpsByDomain(resolvedIp, domain);
                if (ips == null) {
                    return;
                }
                String fastestIp = selector.selectFastest(ips, timeout);
                if (fastestIp != null) {
                    store.setIpByDomain(domain, fastestIp);
                }

                String.format("speed check in %s, result[%s]", ips.toString(), fastestIp);
            }
        });
    }

}
