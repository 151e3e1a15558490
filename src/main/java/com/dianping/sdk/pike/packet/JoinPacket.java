package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Joins a business's client to an aggregation room (command 31, answered by a RetryStatusPacket;
 * the number and keys are chosen here).
 */
public class JoinPacket extends SendBean {
    @Expose
    @SerializedName("b")
    public String bzId;

    @Expose
    @SerializedName("k")
    public String key;

    @Expose
    @SerializedName("t")
    public int type;

    @Override
    public int command() {
        return 31;
    }
}
