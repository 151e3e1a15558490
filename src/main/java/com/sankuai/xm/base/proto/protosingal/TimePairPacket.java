/*
 * Serves as both a request and a reply for a start and end time. encode stamps a packet type and
 * writes startTime, then endTime. decode reads them back in the same order after
 * SignalPacket.decode has handled the buffer.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class TimePairPacket extends SignalPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public long endTime;
    public long startTime;
    public TimePairPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5854382)) {
            PatchProxy.accessDispatch(args, this, redirect, 5854382);
            return;
        }
        this.startTime = 0L;
        this.endTime = 0L;
    }

    @Override
    public byte[] encode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5471249)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 5471249);
        }
        setPacketType(196723);
        // The put order here must match the pop order in decode. Both go start then end; for
        // example, a start of 100 and an end of 200 are written and read back in that order.
        putLong(this.startTime);
        putLong(this.endTime);
        return super.encode();
    }

    @Override
    public void decode(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 757645)) {
            PatchProxy.accessDispatch(args, this, redirect, 757645);
            return;
        }
        super.decode(data);
        this.startTime = popLong();
        this.endTime = popLong();
    }
}
