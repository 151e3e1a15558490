/*
 * Incoming reply with command code 32 that reports an outcome by requestId and biz. The type and
 * status fields are independent: type marks a retry, while status drives the checks. A status of
 * -1 means a retry is needed and 0 means ok, so any other value makes both checks false.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class RetryStatusPacket extends ReplyBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RETRY = 1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_RETRY = -1;

    @Expose
    @SerializedName("t")
    public int type;

    /**
     * This is true only for type 1. It does not depend on status.
     */
    public boolean isRetryType() {
        return this.type == TYPE_RETRY;
    }

    @Expose
    @SerializedName("r")
    public String requestId;

    @Expose
    @SerializedName("b")
    public String biz;

    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public int command() {
        return 32;
    }

    @Override
    public boolean isNeedRetry() {
        return this.status == STATUS_RETRY;
    }

    @Override
    public boolean isStatusOk() {
        return this.status == STATUS_OK;
    }
}
