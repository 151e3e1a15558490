/*
 * Builds an outgoing signal request carrying one long timestamp. The timestamp is written after
 * the packet type is stamped and before SignalPacket.encode returns the bytes.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class SingleLongPacket extends SignalPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timestamp;
    public SingleLongPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5392395)) {
            PatchProxy.accessDispatch(args, this, redirect, 5392395);
            return;
        }
        // timestamp is a public field with no setter here, so callers assign it directly before
        // calling encode. If they don't, 0 is sent.
        this.timestamp = 0L;
    }

    @Override
    public byte[] encode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8591606)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 8591606);
        }
        setPacketType(196725);
        putLong(this.timestamp);
        return super.encode();
    }
}
