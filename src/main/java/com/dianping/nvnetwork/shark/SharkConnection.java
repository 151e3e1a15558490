/*
 * Adds a ConnectionTracker to each TnConnection and forwards lifecycle events to it after the base
 * class has handled them. Open and close map to the tracker's onOpen and onClose, while idle
 * notifications and every score query both count as activity through onActive. Debug info is
 * produced by the tracker rather than by the connection.
 */
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.debug.ConnectionDebugInfo;
import com.dianping.nvnetwork.tnold.TnConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;

public class SharkConnection extends TnConnection implements ConnectionTracker.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor with this connection passed in as its Callback.
     */
    public ConnectionTracker tracker;

    public SharkConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        super(connectionConfig, socketAddress);
        Object[] objArr = {connectionConfig, socketAddress};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7733170)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7733170);
        } else {
            this.tracker = new ConnectionTracker(this);
        }
    }

    @Override
    public void onOpen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14147615)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14147615);
            return;
        }
        super.onOpen();
        this.tracker.onOpen();
    }

    @Override
    public void onClose() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2538234)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2538234);
            return;
        }
        super.onClose();
        this.tracker.onClose();
    }

    @Override
    public void onIdle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8457349)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8457349);
            return;
        }
        super.onIdle();
        // Idle is reported to the tracker as activity, the same call that getScore makes.
        this.tracker.onActive();
    }

    @Override
    public double getScore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13844960)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13844960)).doubleValue();
        }
        // Reading the score counts as activity, so each query refreshes the tracker before the
        // base score is returned.
        double score = super.getScore();
        this.tracker.onActive();
        return score;
    }

    public ConnectionDebugInfo getDebugInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14694352)) {
            return (ConnectionDebugInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14694352);
        }
        return this.tracker.getDebugInfo();
    }
}
