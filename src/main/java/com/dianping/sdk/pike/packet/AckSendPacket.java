/*
 * Outgoing acknowledgement for a single message, identified by biz and msgId, with command code 13
 * and the monitoring name pike_ack_send. Gson writes each exposed field under its one-letter key.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AckSendPacket extends SendBean {

    /**
     * These values match StatusResultPacket's SUCCESS, CACHED and FAIL. Nothing in this class
     * checks that status holds one of them.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_CACHED = 2;
    public static final int STATUS_FAIL = 0;
    public static final int STATUS_UNKNOWN = -1;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int command() {
        return 13;
    }

    @Override
    public String monitorCommand() {
        // When the patch redirect accepts this call, the result it dispatches replaces the fixed
        // name.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4820049)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4820049);
        }
        return "pike_ack_send";
    }

    @Expose
    @SerializedName("b")
    public String biz;

    @Expose
    @SerializedName("m")
    public String msgId;

    @Expose
    @SerializedName("s")
    public int status;

}
