/*
 * A tunnel session that keeps a reference to its owning TlsTunnel and an SSL-ready flag, and sends
 * connect through connectInternal, which calls Session.connect. TlsTunnel.newConnection sets the
 * tunnel right after construction, and TlsCodec reads the flag through getSslReady.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.ConnectionContext;
import com.dianping.nvtunnelkit.kit.Session;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;

public class TlsConnection
        extends Session {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a tunnel set by newConnection on one thread is visible to other threads; it
     * uses the raw type, so the connection type parameter is not checked.
     */
    public volatile TlsTunnel tunnel;
    /**
     * Plain field that stays false until setSslReady(true) is called; unlike tunnel, it is not
     * volatile.
     */
    public boolean sslReady;

    @Override
    public void connect() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch redirect exists, it replaces the whole connect path and connectInternal is
        // not reached.
        if (PatchProxy.isSupport(args, this, redirect, 11852100)) {
            PatchProxy.accessDispatch(args, this, redirect, 11852100);
            return;
        }
        // both states currently connect the same way
        if(!sslReady){
            connectInternal();
        }else {
            connectInternal();
        }
    }

    public TlsConnection(ConnectionConfig config, SocketAddress remoteAddress, ConnectionContext context) {
        super(config, remoteAddress, context);
        Object[] args = {config, remoteAddress, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The super constructor has already run before this check, so a patch can only add to
        // construction and cannot replace it.
        if (PatchProxy.isSupport(args, this, redirect, 3421385)) {
            PatchProxy.accessDispatch(args, this, redirect, 3421385);
        }
    }

    public void setTunnel(TlsTunnel tunnel) {
        this.tunnel = tunnel;
    }

    public boolean getSslReady(){
        return sslReady;
    }

    public void connectInternal() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2965100)) {
            PatchProxy.accessDispatch(args, this, redirect, 2965100);
            return;
        }
        // Calls Session's connect directly rather than this class's override, so calling
        // connectInternal from connect does not recurse.
        super.connect();
    }

    public void setSslReady(boolean sslReady){
        this.sslReady = sslReady;
    }

}
