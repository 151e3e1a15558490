package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subscribed topic of the client-sync protocol and the offset the client has reached in it.
 */
public class TopicNetworkStatusBean {
    @Expose
    @SerializedName("topicName")
    public String topicName;

    @Expose
    @SerializedName("offset")
    public int offset;

    @Override
    public String toString() {
        return topicName + ":" + offset;
    }
}
