package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * The offsets of a business's topic that the client has consumed (sent its up acks for).
 */
public class RrpcConsumeNewBean {
    @Expose
    @SerializedName("bizId")
    public String bizId;

    @Expose
    @SerializedName("topicName")
    public String topicName;

    @Expose
    @SerializedName("offsetList")
    public Set<Integer> offsetList;

    @Override
    public String toString() {
        return bizId + "/" + topicName + ":" + offsetList;
    }
}
