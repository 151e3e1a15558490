package com.dianping.sdk.pike.message;

/**
 * A message pushed to a Pike client: its id, business id, target and raw content (also its
 * payload as a PikeMessage).
 */
public class f extends PikeMessage {
    public String target;
    public byte[] content;

    public f(String messageId, String bzId, String target, byte[] content) {
        this.messageId = messageId;
        this.bzId = bzId;
        this.target = target;
        this.content = content;
        setTarget(target);
        setPayload(content);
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
