/*
 * Reply packet with command 36 whose short JSON keys carry a status flag, message, error code and
 * list of items.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemListReply extends ReplyBean {

    public static final int STATUS_FAILED = 0;
    public static final int STATUS_OK = 1;

    @SerializedName("s")
    @Expose
    public int status;
    @SerializedName("b")
    @Expose
    public String message;
    @SerializedName("o")
    @Expose
    public int errorCode;
    @SerializedName("t")
    @Expose
    public List<PacketItem> items;

    @Override
    public int command() {
        return 36;
    }

    /**
     * Only status 1 counts as OK; a missing "s" key leaves the int at 0, which reads as failure.
     */
    @Override
    public boolean isStatusOk() {
        return status == STATUS_OK;
    }
}
