/*
 * Holds the field set of a message-recall packet as public state, with plain setters and getters,
 * on top of a wrapper whose delegate packet does the byte encoding. Subclasses decide which of
 * these fields go on the wire and in what order, while the base marshall only returns whatever the
 * delegate already holds. The constructor, marshall and every long-valued setter first ask
 * PatchProxy whether a runtime patch replaces them, and run their own body only when it does not.
 */
package com.sankuai.xm.base.proto.cancel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.AbstractProtoWrapper;
import com.sankuai.xm.base.proto.protobase.BaseHeader;

public abstract class CancelMsgBase<T extends BaseHeader> extends AbstractProtoWrapper<T> {

    /**
     * Patch hook for this class, passed to every PatchProxy.isSupport check below; a method's own
     * body runs only when that check returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written first and as a single byte in the PubCancelMsg layout.
     */
    public byte type;
    public String uuid;          // 撤回消息的uuid
    public long sendTime;        //消息发送时间
    public long recvTime;        //消息接受时间
    public long readTime;        // 消息已读时间
    public short chatType;       // 原始消息会话类型
    public String sessionId;     //会话id
    /**
     * ext, readTime and serial are kept on the object, but PubCancelMsg neither pushes nor pops
     * them, so they do not survive a marshall and unmarshall round trip.
     */
    public String ext;
    public long cancelSeq;
    public long msgId;           // 撤回消息的消息id
    public String sender;
    /**
     * terminal, version and chatType are shorts, so values outside -32768..32767 cannot be stored.
     */
    public short terminal;
    public short version;
    public byte flag;
    public long serverTime;
    public long clientTime;      // 消息的客户端时间
    public String content;
    public long expireTime;      //消息到期时间
    public long serial;

    /**
     * A superclass constructor runs before the subclass one, so serial is reset here before
     * AbstractCancelMsg creates the delegate; a patched constructor skips this reset.
     */
    public CancelMsgBase() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11710024)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11710024);
        } else {
            this.serial = 0;
        }
    }

    /**
     * Plain assignment with no patch check, like every setter for a short, byte or String field.
     */
    public void setTerminal(short terminal) {
        this.terminal = terminal;
    }

    public void setCancelSeq(long cancelSeq) {
        // The long is boxed into the argument array so the dispatcher can receive it as an Object;
        // every long setter follows this pattern, and when a patch is present the field is written
        // only if the patch writes it.
        Object[] objArr = {new Long(cancelSeq)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4363193)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4363193);
        } else {
            this.cancelSeq = cancelSeq;
        }
    }

    /**
     * Neither null nor length is checked here; whatever is stored is passed unchanged to
     * pushString when PubCancelMsg marshalls.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Stores the value as given; no unit or range is checked, and the same holds for every time
     * field below.
     */
    public void setSendTime(long sendTime) {
        Object[] objArr = {new Long(sendTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1985920)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1985920);
        } else {
            this.sendTime = sendTime;
        }
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    /**
     * msgId and uuid are the only two fields that PubCancelMsg.toString prints.
     */
    public void setMsgId(long msgId) {
        Object[] objArr = {new Long(msgId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13198279)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13198279);
        } else {
            this.msgId = msgId;
        }
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Pushed between recvTime and sessionId in the PubCancelMsg layout, so moving it changes the
     * wire order.
     */
    public void setExpireTime(long expireTime) {
        Object[] objArr = {new Long(expireTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 816001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 816001);
        } else {
            this.expireTime = expireTime;
        }
    }

    public void setClientTime(long clientTime) {
        Object[] objArr = {new Long(clientTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9713557)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9713557);
        } else {
            this.clientTime = clientTime;
        }
    }

    public void setChatType(short chatType) {
        this.chatType = chatType;
    }

    public void setReadTime(long readTime) {
        Object[] objArr = {new Long(readTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2782540)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2782540);
        } else {
            this.readTime = readTime;
        }
    }

    public void setRecvTime(long recvTime) {
        Object[] objArr = {new Long(recvTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6162555)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6162555);
        } else {
            this.recvTime = recvTime;
        }
    }

    /**
     * Pushes none of the fields itself; it only returns the delegate's current bytes, so a
     * subclass such as PubCancelMsg must push its fields before delegating here.
     */
    @Override
    public byte[] marshall() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6572090)) {
            // When a patch handles the call, its result replaces the encoded bytes entirely.
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6572090);
        }
        return getDelegate().marshall();
    }

    /**
     * Each getter returns the stored field as is; nothing is derived, and String fields are
     * returned by reference.
     */
    public long getServerTime() {
        return serverTime;
    }

    public long getSerial() {
        return serial;
    }

    public short getTerminal() {
        return terminal;
    }

    public long getCancelSeq() {
        return cancelSeq;
    }

    public String getContent() {
        return content;
    }

    public byte getType() {
        return type;
    }

    public byte getFlag() {
        return flag;
    }

    public String getSender() {
        return sender;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getExt() {
        return ext;
    }

    public short getVersion() {
        return version;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getUuid() {
        return uuid;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getClientTime() {
        return clientTime;
    }

    public short getChatType() {
        return chatType;
    }

    public long getReadTime() {
        return readTime;
    }

    public long getRecvTime() {
        return recvTime;
    }

    /**
     * setServerTime and setSerial come after the getters but use the same boxed patch check as the
     * other long setters.
     */
    public void setServerTime(long serverTime) {
        Object[] objArr = {new Long(serverTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12880647)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12880647);
        } else {
            this.serverTime = serverTime;
        }
    }

    /**
     * Changes only the in-memory value, since serial is not part of the PubCancelMsg wire layout.
     */
    public void setSerial(long serial) {
        Object[] objArr = {new Long(serial)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10939200)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10939200);
        } else {
            this.serial = serial;
        }
    }
}
