/*
 * Looks up every address of one host name with InetAddress.getAllByName, built to be run on
 * another thread. The result is written and read under the object's own monitor, so a caller that
 * polls getAddresses sees the array once it is stored.
 */
package com.sankuai.xm.base.util.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger;

import java.net.InetAddress;

public class DnsResolver implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String host;

    /**
     * Stays null until a lookup succeeds; a failed lookup leaves it null.
     */
    public InetAddress[] addresses = null;

    public DnsResolver(String host) {
        Object[] params = {host};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 6337456)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 6337456);
            return;
        }
        this.host = host;
    }

    @Override
    public void run() {
        Object[] params = new Object[0];
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 4569246)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 4569246);
            return;
        }
        try {
            InetAddress[] result = InetAddress.getAllByName(host);
            // Publishes the array under the same lock getAddresses takes.
            synchronized (this) {
                addresses = result;
            }
        } catch (Exception e) {
            // The exception is only logged; callers learn of the failure from a null getAddresses
            // result.
            Logger.logException("DNSResolver", e);
        }
    }

    public synchronized InetAddress[] getAddresses() {
        return addresses;
    }
}
