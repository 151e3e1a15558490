package com.dianping.sdk.pike.message;

/**
 * A message sent up to the Pike server, with its payload.
 */
public class PikeSendMessage extends SendMessage {

    public PikeSendMessage() {
    }

    public PikeSendMessage(String type) {
        super(type);
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
