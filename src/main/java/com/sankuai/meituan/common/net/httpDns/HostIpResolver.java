/*
 * Resolves a host name to the text forms of its IP addresses using the platform resolver, after
 * first giving an active Robust patch the chance to answer. An empty host and an
 * UnknownHostException both yield null. Otherwise a fresh list holds each non-empty address in the
 * order the resolver returned them.
 */
package com.sankuai.meituan.common.net.httpDns;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HostIpResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<String> lookupHostAddresses(String host) {
        Object[] objArr = {host};
        ChangeQuickRedirect changeQuickRedirect = HostIpResolver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4936033)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4936033);
        } else if (TextUtils.isEmpty(host)) {
            // Null here matches the result of a failed lookup, so callers cannot tell an empty
            // host from one that does not resolve.
            return null;
        } else {
            try {
                List<String> ips = new ArrayList<>();
                for (InetAddress inetAddress : InetAddress.getAllByName(host)) {
                    String ip = inetAddress.getHostAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        ips.add(ip);
                    }
                }
                return ips;
            } catch (UnknownHostException e) {
                return null;
            }
        }
    }
}
