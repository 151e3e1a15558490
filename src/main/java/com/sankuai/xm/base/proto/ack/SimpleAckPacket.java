/*
 * Encodes an acknowledgement with the same layout as the batch form: the type, the message id, the
 * id list and the label. It leaves status2, start and end unsent, and super.encode turns the
 * written buffer into the returned bytes.
 */
package com.sankuai.xm.base.proto.ack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleAckPacket extends AckPacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SimpleAckPacket() {
    }

    @Override
    public byte[] encode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10926103)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10926103);
        }
        writeByte(getType());
        writeLong(getMsgId2());
        writeLongArray(getMsgIds());
        writeLabel(label);
        return super.encode();
    }
}
