/*
 * Extends BaseMessage with a raw payload, a type, text content, a timestamp, a target and a set of
 * tags, all reached through plain getters and setters.
 */
package com.dianping.sdk.pike.message;

import java.util.HashSet;

public class PikeMessage extends BaseMessage {

    public byte[] payload;

    public String type;
    public String content;
    public long timestamp;

    public String target;

    public HashSet<String> tags;

    public byte[] getPayload() {
        return payload;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTarget() {
        return target;
    }

    public HashSet<String> getTags() {
        return tags;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * The set is stored by reference and getTags returns that same reference, so changes made
     * through either side show up in this message.
     */
    public void setTags(HashSet<String> tags) {
        this.tags = tags;
    }
}
