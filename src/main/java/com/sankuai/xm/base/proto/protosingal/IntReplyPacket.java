/*
 * Decodes a signal reply whose body is a single int result, read right after SignalPacket.decode
 * handles the buffer. getResult exposes the value, and the class has no setter.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class IntReplyPacket extends SignalPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public int result;
    public IntReplyPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11162427)) {
            PatchProxy.accessDispatch(args, this, redirect, 11162427);
            return;
        }
        // result stays 0 until decode runs. It is also 0 when a patch replaces the constructor,
        // because int fields default to 0 either way.
        this.result = 0;
    }

    @Override
    public void decode(byte[] data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15295398)) {
            PatchProxy.accessDispatch(args, this, redirect, 15295398);
            return;
        }
        super.decode(data);
        this.result = popInt();
    }

    public int getResult() {
        return this.result;
    }
}
