/*
 * Encodes outgoing TlsRequest objects into OutgoingPacket values for a TlsTunnel pipeline by
 * wrapping the request's own buffer. The connection's SSL-ready flag is read, but both branches
 * wrap the same buffer, so the output is the same either way. The attach and detach hooks keep no
 * per-connection state.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.codec.RequestCodec;
import com.dianping.nvtunnelkit.kit.OutgoingPacket;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TlsCodec<C extends TlsConnection> implements RequestCodec<C, TlsRequest, OutgoingPacket> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TlsTunnel<C> tunnel;

    public TlsCodec(TlsTunnel<C> tunnel) {
        Object[] args = {tunnel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is registered for this constructor, the call goes to it and the
        // return skips the assignment, so the tunnel field stays null.
        if (PatchProxy.isSupport(args, this, redirect, 6528679)) {
            PatchProxy.accessDispatch(args, this, redirect, 6528679);
            return;
        }
        this.tunnel = tunnel;
    }

    @Override
    public void onAttach(C connection) {

    }

    @Override
    public void onDetach(C connection) {

    }

    @Override
    public OutgoingPacket encode(C connection, TlsRequest request) throws Exception {
        Object[] args = {connection, request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12431929)) {
            return (OutgoingPacket) PatchProxy.accessDispatch(args, this, redirect, 12431929);
        }
        // getBuffer on TlsRequest returns its own volatile field, so a buffer swapped in by
        // copyFrom is the one that gets wrapped.
        if(!connection.getSslReady()){
            return OutgoingPacket.wrap(request.getBuffer());
        }else {
            return OutgoingPacket.wrap(request.getBuffer());
        }


    }
}
