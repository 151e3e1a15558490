/*
 * Reply with command code 46 whose only field is status, read from the key s.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class StatusFlagPacket extends ReplyBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public int command() {
        return 46;
    }

    @Override
    public boolean isStatusOk() {
        // Only a status of 1 counts as ok. Unlike RetryStatusPacket, a status of 0 is not ok here.
        return this.status == 1;
    }
}
