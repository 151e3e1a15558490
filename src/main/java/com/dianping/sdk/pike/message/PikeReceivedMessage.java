package com.dianping.sdk.pike.message;

/**
 * A message pushed to a Pike client: its id, business id, target and raw content (also its
 * payload as a PikeMessage).
 */
public class PikeReceivedMessage extends PikeMessage {
    public String target;
    public byte[] content;

    public PikeReceivedMessage(String messageId, String bzId, String target, byte[] content) {
        this.messageId = messageId;
        this.bzId = bzId;
        this.target = target;
        this.content = content;
        setTarget(target);
        setPayload(content);
    }

    /** The raw content. */
    public byte[] rawContent() {
        return content;
    }

    /** The target the message is sent to. */
    public String target() {
        return target;
    }
}
