/*
 * Resolves host names to IP address strings and keeps a process-wide map from a host name to one
 * address string. getInstance lazily builds the single HostCache that owns the shared
 * ConcurrentHashMap. cacheAddress takes the host and address from an InetSocketAddress and stores
 * them through cacheHost, and getCachedHost reads them back. Each method and the constructor first
 * asks PatchProxy whether a replacement is registered; if so, the dispatched result is used and
 * the normal body never runs.
 */
package com.sankuai.meituan.common.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile HostCache instance;
    public Map<String, String> hostCache;

    public static List<String> resolveHost(String hostName) {
        Object[] objArr = {hostName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the dispatched value is returned as is, so neither the
        // empty-name check nor the lookup happens.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1048243)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1048243);
        } else if (isEmpty(hostName)) {
            // Null means an empty name or a failed lookup, while an empty list means every
            // resolved address had an empty string form.
            return null;
        } else {
            try {
                List<String> resolveHosts = new ArrayList<>();
                // getAllByName may block on a DNS query, so this is unsuitable for a thread that
                // must not wait on the network.
                for (InetAddress address : InetAddress.getAllByName(hostName)) {
                    String resolveHost = address.getHostAddress();
                    if (!isEmpty(resolveHost)) {
                        resolveHosts.add(resolveHost);
                    }
                }
                return resolveHosts;
            } catch (UnknownHostException e) {
                return null;
            }
        }
    }

    public static boolean isEmpty(CharSequence str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 487066)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 487066)).booleanValue();
        } else if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public HostCache() {
        Object[] emptyArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(emptyArr, this, changeQuickRedirect2, 8447704)) {
            PatchProxy.accessDispatch(emptyArr, this, changeQuickRedirect2, 8447704);
        } else {
            // ConcurrentHashMap rejects null keys and values, so cacheHost's emptiness check is
            // what keeps put from throwing.
            this.hostCache = new ConcurrentHashMap<>();
        }
    }

    public static HostCache getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10709578)) {
            return (HostCache) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10709578);
        }
        // Double-checked locking; instance is volatile, so no thread sees it before construction
        // finishes.
        if (instance == null) {
            synchronized (HostCache.class) {
                if (instance == null) {
                    instance = new HostCache();
                }
            }
        }
        return instance;
    }

    public final void cacheHost(String host, String address) {
        Object[] objArr = {host, address};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11530454)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11530454);
        } else if (!isEmpty(host) && !isEmpty(address)) {
            // A later call for the same host overwrites the earlier address, so only the most
            // recent one is kept per host.
            this.hostCache.put(host, address);
        }
    }

    public String getCachedHost(String host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16505010)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16505010);
        } else if (isEmpty(host) || !this.hostCache.containsKey(host)) {
            // An empty host or one never cached both give null, so callers cannot tell these
            // apart.
            return null;
        } else {
            return this.hostCache.get(host);
        }
    }

    public void cacheAddress(SocketAddress socketAddress) {
        Object[] objArr = {socketAddress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6702401)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6702401);
        } else if (socketAddress instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
            if (inetSocketAddress.getAddress() != null) {
                // getHostName can trigger a reverse lookup when the socket address was built from
                // a bare IP.
                cacheHost(inetSocketAddress.getHostName(), inetSocketAddress.getAddress().getHostAddress());
            }
        }
    }
}
