/*
 * Binds recall-message wrappers to a ProtoHeader-typed packet: the constructor gives each instance
 * a new ProtoPacket as its delegate, and getDelegate returns that same packet so subclasses can
 * push fields onto it and pop fields off it.
 */
package com.sankuai.xm.base.proto.cancel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoHeader;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * 撤回消息推送
 */
public abstract class AbstractCancelMsg extends CancelMsgBase<ProtoHeader> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractCancelMsg() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9768722)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9768722);
        } else {
            // Runs only when no patch takes over construction, so a patched constructor leaves
            // delegate for the patch to set.
            this.delegate = new ProtoPacket();
        }
    }

    @Override
    public ProtoPacket getDelegate() {
        return (ProtoPacket) this.delegate;
    }
}
