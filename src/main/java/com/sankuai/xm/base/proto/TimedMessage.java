/*
 * Holds a packet whose body follows the ProtoPacket header that super.decode handles. After that
 * header, decode reads a timestamp, an error code, a text, a session id and a flag short, in that
 * fixed order. Callers read the parsed values through the getters or the public fields. The
 * setters only assign, except where changeQuickRedirect takes over the call.
 */
package com.sankuai.xm.base.proto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class TimedMessage extends ProtoPacket {
    /**
     * When PatchProxy.isSupport reports a redirect for a method's id through this hook, the call
     * goes to accessDispatch and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long timestamp; // 时间戳
    public int code; // 错误码
    public String text; // 文本信息
    public long sessionId; // 会话 Id
    public short flags; // 标志位

    public TimedMessage() {
    }

    @Override
    public void decode(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 1114865)){
            PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 1114865);
            return;
        }
        // Each read advances the shared read position, so the reads must stay in this order right
        // after super.decode; swapping any two would hand bytes to the wrong field.
        super.decode(bytes);
        timestamp = readLong();
        code = readInt();
        text = readString();
        sessionId = readLong();
        flags = readShort();
    }

    public short getFlags2() {
        return flags;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCode() {
        return code;
    }

    public void setFlags2(short flags2) {
        this.flags = flags2;
    }

    public void setSessionId(long sessionId) {
        if (PatchProxy.isSupport(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, 16202115)){
            PatchProxy.accessDispatch(new Object[]{new Long(sessionId)}, this, changeQuickRedirect, 16202115);
            return;
        }
        this.sessionId = sessionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimestamp(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 11619041)){
            PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, 11619041);
            return;
        }
        this.timestamp = timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
