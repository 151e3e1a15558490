/*
 * Outbound packet with command code 28 that reads the inherited status. A status of -1 asks for a
 * retry, while both 0 and 1 count as success.
 */
package com.dianping.sdk.pike.packet;

import com.meituan.robust.ChangeQuickRedirect;

public class StatusAckPacket extends OutboundPacket {
    public static final int STATUS_OK = 0;
    public static final int STATUS_RETRY = -1;
    public static final int STATUS_DONE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int command() {
        return 28;
    }

    @Override
    public boolean isNeedRetry() {
        return this.status == STATUS_RETRY;
    }

    @Override
    public boolean isStatusOk() {
        // Any status other than -1, 0 or 1 is neither ok nor retryable.
        return this.status == STATUS_OK || this.status == STATUS_DONE;
    }
}
