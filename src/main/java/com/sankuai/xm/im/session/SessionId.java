package com.sankuai.xm.im.session;

import com.sankuai.xm.im.message.bean.Message2;

import java.io.Serializable;

/**
 * Names one chat session: the chat, its category, the peer's app and the channel.
 */
public class SessionId implements Serializable {
    public final long chatId;
    public final int category;
    public final short peerAppId;
    public final short channel;
    /** The peer of a category-3 or category-4 session, 0 otherwise. */
    public long peerUid;
    public int pubCategory;

    public SessionId(long chatId, int category, short peerAppId, short channel) {
        this.chatId = chatId;
        this.category = category;
        this.peerAppId = peerAppId;
        this.channel = channel;
    }

    public long getChatId() {
        return chatId;
    }

    public int getCategory() {
        return category;
    }

    /** The channel, under the short name that the chat callers use. */
    public short c() {
        return channel;
    }

    public short getChannel() {
        return channel;
    }

    public short getAppId() {
        return peerAppId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public int getPubCategory() {
        return pubCategory;
    }

    /** The session of a chat with a peer: its chat id, peer, category, the peer's app and the channel. */
    public static SessionId obtain(long chatId, long peerUid, int category, short peerAppId, short channel) {
        SessionId sessionId = new SessionId(chatId, category, peerAppId, channel);
        sessionId.peerUid = peerUid;
        return sessionId;
    }

    /** The session the message belongs to. */
    public static SessionId fromMessage(Message2 message) {
        return new SessionId(message.getChatId(), message.getCategory(), message.getPeerAppId(), message.getChannel());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SessionId)) {
            return false;
        }
        SessionId other = (SessionId) o;
        return chatId == other.chatId && category == other.category && peerAppId == other.peerAppId
                && channel == other.channel;
    }

    @Override
    public int hashCode() {
        return (int) (chatId ^ (chatId >>> 32)) * 31 * 31 * 31 + category * 31 * 31 + peerAppId * 31 + channel;
    }
}
