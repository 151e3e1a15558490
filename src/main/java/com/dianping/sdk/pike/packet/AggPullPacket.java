/*
 * Outgoing pull request with command code 29 for a biz, tagged with a requestId. It also carries
 * the last message and time, a location, counts and a message type, each sent as set under a short
 * key.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AggPullPacket extends SendBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int command() {
        return 29;
    }

    @Override
    public String monitorCommand() {
        // If the patch redirect takes this call, its dispatched string is returned instead of
        // pike_agg_pull.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15103896)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15103896);
        }
        return "pike_agg_pull";
    }

    @Expose
    @SerializedName("b")
    public String biz;

    @Expose
    @SerializedName("r")
    public String requestId;

    @Expose
    @SerializedName("l")
    public String location;

    /**
     * The keys r, lm and lt are the same ones MessageBatchPacket uses for requestId, lastMessage
     * and lastTime.
     */
    @Expose
    @SerializedName("lm")
    public String lastMessage;

    @Expose
    @SerializedName("lt")
    public long lastTime;

    @Expose
    @SerializedName("c")
    public int count;

    @Expose
    @SerializedName("lc")
    public int loadCount;

    @Expose
    @SerializedName("lvc")
    public int loadVersion;

    @Expose
    @SerializedName("mt")
    public String messageType;
}
