/*
 * Holds the body fields that the extended message decoders fill, from title and timestamp through
 * tags, deadline, count and an enabled flag. It defines no decode of its own. Each subclass reads
 * these fields from the bytes in its own layout, and this class exposes them only through getters.
 */
package com.sankuai.xm.base.proto.addition;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.proto.protobase.ExtendedProtoPacket;

public class ExtendedMessage extends ExtendedProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title; // 标题
    public long timestamp; // 时间戳
    public byte priority; // 优先级
    public long expireTime; // 超时时间
    public short level;
    public String author; // 作者
    public long[] tags; // 标签
    public short mode;
    public long deadline;
    public int count; // 数量
    public boolean enabled; // 是否开启

    public ExtendedMessage() {
    }

    public String getAuthor() {
        return author;
    }

    public short getLevel() {
        return level;
    }

    public byte getPriority() {
        return priority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getTitle() {
        return title;
    }

    public short getMode() {
        return mode;
    }

    /**
     * Returns the array itself, so any change a caller makes to it shows in this message.
     */
    public long[] getTags() {
        return tags;
    }

    public int getCount() {
        return count;
    }

    public long getDeadline() {
        return deadline;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
