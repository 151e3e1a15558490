/*
 * Incoming reply with command code 30. It carries a collection of MessageEntry pairs for a biz and
 * requestId, plus lastTime, lastMessage, pollTime and retryInterval.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Collection;

public class MessageBatchPacket extends ReplyBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public int command() {
        return 30;
    }

    @Expose
    @SerializedName("b")
    public String biz;

    @Expose
    @SerializedName("r")
    public String requestId;

    @Expose
    @SerializedName("ms")
    public Collection<MessageEntry> messages;

    @Expose
    @SerializedName("lt")
    public long lastTime;

    @Expose
    @SerializedName("lm")
    public String lastMessage;

    @Expose
    @SerializedName("pt")
    public long pollTime;

    @Expose
    @SerializedName("ri")
    public int retryInterval;

    public int batchSize;

    public int batchIndex;

}
