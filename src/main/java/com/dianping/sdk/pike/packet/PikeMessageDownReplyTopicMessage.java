package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a topic as a down reply carries it: its key, content and offset.
 */
public class PikeMessageDownReplyTopicMessage {
    @Expose
    @SerializedName("keyName")
    public String keyName;

    @Expose
    @SerializedName("content")
    public String content;

    @Expose
    @SerializedName("offset")
    public int offset;
}
