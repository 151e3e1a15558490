package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A message pushed down on a business's topic (command 104): its id, the topic's offset it
 * brings the client to, and the topic messages it carries.
 */
public class RrpcMessageDownReplyNewBean extends ReplyBean {
    @Expose
    @SerializedName("messageId")
    public String messageId;

    @Expose
    @SerializedName("bizId")
    public String bizId;

    @Expose
    @SerializedName("topicName")
    public String topicName;

    @Expose
    @SerializedName("ackOffset")
    public int ackOffset;

    @Expose
    @SerializedName("messageList")
    public List<PikeMessageDownReplyTopicMessage> messageList;

    @Override
    public int command() {
        return 104;
    }
}
