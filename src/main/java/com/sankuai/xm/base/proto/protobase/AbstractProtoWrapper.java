/*
 * Forwards header access and byte serialization to the BasePacket that the abstract getDelegate()
 * returns, so a subclass only has to supply that packet. Each call asks getDelegate() afresh, and
 * toBytes and fromBytes simply route through marshall and unmarshall.
 */
package com.sankuai.xm.base.proto.protobase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Wrapper that exposes the header of the packet returned by getDelegate().
 */
public abstract class AbstractProtoWrapper<T extends BaseHeader> implements HeaderProvider<T>, Marshallable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BasePacket<T> delegate;

    @Override
    public T getHeader() {
        // A registered Robust patch for this method id answers here instead of the delegate.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6233912)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6233912);
        }
        return getDelegate().getHeader();
    }

    public abstract BasePacket<T> getDelegate();

    @Override
    public byte[] marshall() {
        return getDelegate().marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        getDelegate().unmarshall(data);
    }

    public byte[] toBytes() {
        return marshall();
    }

    public void fromBytes(byte[] data) {
        unmarshall(data);
    }

}
