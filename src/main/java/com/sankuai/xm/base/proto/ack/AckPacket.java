/*
 * Base for acknowledgement packets, holding the ack type, a status byte, a single message id, an
 * id list and a start and end pair. Subclasses use the accessors in their encode methods to write
 * the body. This class has no encode or decode of its own, so each subclass decides which fields
 * go on the wire and in what order.
 */
package com.sankuai.xm.base.proto.ack;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class AckPacket extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TYPE_ACK and TYPE_NACK are the byte values defined for the ack kind; the constructor puts
     * TYPE_ACK into status2, not into type.
     */
    public static final byte TYPE_ACK = 0x01;
    public static final byte TYPE_NACK = 0x02;

    /**
     * Stays 0 until setType is called, since the constructor leaves it alone.
     */
    public byte type; // 类型
    public byte status2;
    public long msgId2; // 回包 id
    public long[] msgIds; // 回包 Id列表
    public long start; // 开始时间
    public long end; // 结束时间

    public AckPacket() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15693938)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15693938);
            return;
        }
        // Runs only when the constructor is not redirected; a redirected construction leaves
        // status2 at 0.
        status2 = TYPE_ACK;
    }

    public byte getType() {
        return type;
    }

    public byte getStatus2() {
        return status2;
    }

    public long[] getMsgIds() {
        return msgIds;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public long getMsgId2() {
        return msgId2;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setStatus(byte status) {
        this.status2 = status;
    }

    public void setMsgIds(long[] msgIds) {
        this.msgIds = msgIds;
    }

    public void setEnd(long end) {
        if (PatchProxy.isSupport(new Object[]{new Long(end)}, this, changeQuickRedirect, 2943227)){
            PatchProxy.accessDispatch(new Object[]{new Long(end)}, this, changeQuickRedirect, 2943227);
            return;
        }
        this.end = end;
    }

    public void setStart(long start) {
        if (PatchProxy.isSupport(new Object[]{new Long(start)}, this, changeQuickRedirect, 2856575)){
            PatchProxy.accessDispatch(new Object[]{new Long(start)}, this, changeQuickRedirect, 2856575);
            return;
        }
        this.start = start;
    }

    public void setMsgId2(long msgId2) {
        if (PatchProxy.isSupport(new Object[]{new Long(msgId2)}, this, changeQuickRedirect, 12778376)){
            PatchProxy.accessDispatch(new Object[]{new Long(msgId2)}, this, changeQuickRedirect, 12778376);
            return;
        }
        this.msgId2 = msgId2;
    }
}
