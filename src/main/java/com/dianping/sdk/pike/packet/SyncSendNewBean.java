package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Subscribes (opType 0) or unsubscribes (opType 1) a business's topic from the offset the client
 * has reached (command 102, a number chosen here).
 */
public class SyncSendNewBean extends Packet {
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
        return 102;
    }
}
