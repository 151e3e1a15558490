/*
 * Builds an outgoing signal request that carries one int status. encode stamps the packet type,
 * appends the status and lets SignalPacket.encode produce the bytes.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class IntPacket extends SignalPacket {
    // Hook for the Robust hot-patch framework
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public IntPacket() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11259386)) {
            PatchProxy.accessDispatch(args, this, redirect, 11259386);
            return;
        }
        this.status = 0;
    }

    @Override
    public byte[] encode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11762335)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, 11762335);
        }
        // The type and the body are staged before super.encode, which returns the finished bytes.
        // If a patch takes over encode, the patch's array is returned instead and nothing here is
        // staged.
        setPacketType(1966080029);
        putInt(this.status);
        return super.encode();
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
