package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The client's up ack of the offsets of a topic it has consumed (command 105, a number chosen
 * here).
 */
public class RrpcMessageUpSendNewBean extends Packet {
    @Expose
    @SerializedName("bizId")
    public String bizId;

    @Expose
    @SerializedName("topicName")
    public String topicName;

    @Expose
    @SerializedName("offset")
    public List<Integer> offset;

    @Override
    public int command() {
        return 105;
    }
}
