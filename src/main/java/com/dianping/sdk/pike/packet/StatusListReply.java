/*
 * Reply packet with command 12 carrying a status flag, message and collection of names under short
 * JSON keys.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class StatusListReply extends ReplyBean {

    public static final int STATUS_FAILED = 0;
    public static final int STATUS_OK = 1;

    @SerializedName("s")
    @Expose
    public int status;
    @SerializedName("b")
    @Expose
    public String message;
    @SerializedName("t")
    @Expose
    public Collection<String> names;

    @Override
    public int command() {
        return 12;
    }

    /**
     * Success only when the decoded status is 1; a missing "s" key leaves the int at 0, which
     * fails.
     */
    @Override
    public boolean isStatusOk() {
        return status == STATUS_OK;
    }
}
