/*
 * Tunnel service that takes its server addresses from the shared load-balancer delegate.
 * Construction and refreshAddresses each schedule a normal address refresh, and getSocketAddresses
 * turns the delegate's current list into socket addresses.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.nvlbservice.LbAddress;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.util.List;

public class PikeTunnelService extends PikeServiceBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "PikeLabTunnelService";

    public PikeTunnelService(Context context) {
        super(context, TAG);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10532302)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10532302);
            return;
        }
        // Runs after the superclass constructor; if the delegate is not initialized yet, the
        // refresh is skipped without notice.
        PikeLbServiceDelegate.getInstance().scheduleRefresh();
    }

    @Override
    public List<SocketAddress> getSocketAddresses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1972443)) {
            return (List<SocketAddress>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1972443);
        }
        // With no tunnel, or a closed one, the method returns null rather than an empty list.
        if (this.tunnel == null || this.tunnel.isClosed()) {
            return null;
        }
        // Before the delegate is initialized, this list is empty.
        List<LbAddress> addresses = PikeLbServiceDelegate.getInstance().getAddresses();
        List<SocketAddress> list = PikeUtils.toSocketAddresses(addresses);
        PikeLogger.d(TAG, "addresses: " + list);
        return list;
    }

    @Override
    public void refreshAddresses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8438509)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8438509);
            return;
        }
        PikeLbServiceDelegate.getInstance().scheduleRefresh();
    }
}
