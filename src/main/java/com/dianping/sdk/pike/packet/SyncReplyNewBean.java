package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a subscribe (opType 0) or unsubscribe (opType 1) of a topic, with the
 * topic's offset (command 103, a number chosen here).
 */
public class SyncReplyNewBean extends ReplyBean {
    @Expose
    @SerializedName("bizId")
    public String bizId;

    @Expose
    @SerializedName("topicName")
    public String topicName;

    @Expose
    @SerializedName("opType")
    public int opType;

    @Expose
    @SerializedName("offset")
    public int offset;

    @Override
    public int command() {
        return 103;
    }
}
