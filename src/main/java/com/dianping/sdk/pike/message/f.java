package com.dianping.sdk.pike.message;

/**
 * A message pushed to a Pike client: its id, business id, target and raw content.
 */
public class f extends BaseMessage {
    public String target;
    public byte[] content;

    public f(String messageId, String bzId, String target, byte[] content) {
        this.messageId = messageId;
        this.bzId = bzId;
        this.target = target;
        this.content = content;
    }

    /** The raw content. */
    public byte[] e() {
        return content;
    }

    /** The target the message is sent to. */
    public String i() {
        return target;
    }
}
