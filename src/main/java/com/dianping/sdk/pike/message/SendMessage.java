package com.dianping.sdk.pike.message;

/**
 * A message sent up to the Pike server: its type (the id it answers, for replies), alias and
 * raw content.
 */
public class SendMessage extends BaseMessage {
    public String type;
    public String alias;
    public byte[] payload;

    public SendMessage() {
    }

    public SendMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public byte[] getContent() {
        return payload;
    }

    public void setContent(byte[] content) {
        this.payload = content;
    }
}
