/*
 * Abstract cancel-message base that serializes through an ExtendedProtoPacket delegate and adds a
 * settable sid string for subclasses to encode. The constructor creates the delegate, and
 * getDelegate casts it back so subclasses can use the extended push and pop calls.
 */
package com.sankuai.xm.base.proto.cancel.v2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.cancel.CancelMsgBase;
import com.sankuai.xm.base.proto.protobase.ExtendedProtoPacket;
import com.sankuai.xm.base.proto.protobase.ProtoHeader;

public abstract class BaseCancelMsg extends CancelMsgBase<ProtoHeader> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String sid;

    public BaseCancelMsg() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15022328)) {
            PatchProxy.accessDispatch(args, this, redirect, 15022328);
        } else {
            // Unless the patch proxy takes the call, the delegate is created here, and
            // getDelegate's cast relies on it being an ExtendedProtoPacket.
            this.delegate = new ExtendedProtoPacket();
        }
    }

    public String getSid() {
        return this.sid;
    }

    @Override
    public ExtendedProtoPacket getDelegate() {
        return (ExtendedProtoPacket) this.delegate;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
