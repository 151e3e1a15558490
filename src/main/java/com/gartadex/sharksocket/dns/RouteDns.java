/*
 * Resolves OkHttp hostnames through the shared route store: a domain mapped there resolves to its
 * stored IP, and any other name is resolved by the system.
 */
package com.gartadex.sharksocket.dns;

import com.gartadex.sharksocket.route.RouteStore;
import com.gartadex.sharksocket.route.impl.SharedRouteStore;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class RouteDns implements Dns {

    public static final RouteStore routeStore = SharedRouteStore.INSTANCE;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String ip = routeStore.getIpByDomain(hostname);
        // An IP literal from the store is parsed directly, with no network lookup.
        InetAddress[] addresses = InetAddress.getAllByName(ip != null ? ip : hostname);
        return Arrays.asList(addresses);
    }

}
