/*
 * Decodes a signal reply holding two longs, a begin time and a finish time, which are read after
 * SignalPacket.decode has processed the buffer. Both start at 0 unless a patch replaces the
 * constructor.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class DualLongPacket extends SignalPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public long beginTime;
    public long finishTime;
    public DualLongPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7919777)) {
            PatchProxy.accessDispatch(args, this, redirect, 7919777);
            return;
        }
        this.beginTime = 0L;
        this.finishTime = 0L;
    }

    @Override
    public void decode(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10157603)) {
            PatchProxy.accessDispatch(args, this, redirect, 10157603);
            return;
        }
        super.decode(data);
        // begin is popped before finish. Both are longs, so swapping these lines would silently
        // exchange the two values rather than fail.
        this.beginTime = popLong();
        this.finishTime = popLong();
    }
}
