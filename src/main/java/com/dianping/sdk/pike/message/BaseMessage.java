/*
 * Holds the message id and business id shared by message subclasses; both fields carry @Expose so
 * Gson includes them when configured to honour that annotation.
 */
package com.dianping.sdk.pike.message;

import com.google.gson.annotations.Expose;

public abstract class BaseMessage {
    @Expose
    public String messageId;
    @Expose
    public String bzId;

    public String getMessageId() {
        return this.messageId;
    }

    public String getBzId() {
        return this.bzId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setBzId(String bzId) {
        this.bzId = bzId;
    }
}
