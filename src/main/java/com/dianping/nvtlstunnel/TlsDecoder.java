/*
 * Turns each IncomingPacket that reaches a TlsTunnel pipeline into one TlsFrame holding the
 * packet's buffer and timestamp, and appends it to the caller's output list. It does no buffering
 * or parsing, so frame boundaries match packet boundaries.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.codec.ResponseCodec;
import com.dianping.nvtunnelkit.kit.IncomingPacket;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TlsDecoder<C extends TlsConnection>
        implements ResponseCodec<C, IncomingPacket, TlsFrame> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TlsTunnel<C> tunnel;

    public TlsDecoder(TlsTunnel<C> tunnel) {
        Object[] args = {tunnel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 313989)) {
            PatchProxy.accessDispatch(args, this, redirect, 313989);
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
    public void decode(C connection, int id, IncomingPacket buffer, List<TlsFrame> frames) throws Exception {
        Object[] args = {connection, id, buffer, frames};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2773609)) {
            PatchProxy.accessDispatch(args, this, redirect, 2773609);
            return;
        }
        // One packet in gives one frame appended; the id argument is not read, and frames already
        // in the list stay in place.
        frames.add(TlsFrame.create(buffer.getBuffer(), buffer.getTimestamp()));

    }
}
