/*
 * Resolves a host name to its textual IP addresses through InetAddress, returning null instead of
 * a list when the host is empty or cannot be resolved.
 */
package com.meituan.qcs.toolkit.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class HostResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*
     *  get all IP addresses of given host, null if the host is empty or can't be resolved.
     */
    @Nullable
    public static List<String> lookupIpAddresses(final String host) {
        if (PatchProxy.isSupport(new Object[]{host}, null, changeQuickRedirect, 14895707)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{host}, null, changeQuickRedirect, 14895707);
        }
        // A null or empty host returns null without any lookup.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            List<String> ips = new ArrayList<>();
            // getAllByName may block on a network lookup; only UnknownHostException is turned into
            // null, and other exceptions reach the caller.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            for (InetAddress address : addresses) {
                String ip = address.getHostAddress();
                // Addresses whose text is null or empty are left out, so the list can be shorter
                // than the address array.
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
