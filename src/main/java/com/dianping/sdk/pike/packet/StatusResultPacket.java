/*
 * Outbound packet with command code 16 that sorts the inherited status into retry or success.
 */
package com.dianping.sdk.pike.packet;

import com.meituan.robust.ChangeQuickRedirect;

public class StatusResultPacket extends OutboundPacket {

    public static final int SUCCESS = 1;
    public static final int CACHED = 2;
    public static final int FAIL = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int command() {
        return 16;
    }

    @Override
    public boolean isNeedRetry() {
        // FAIL (0) asks for a retry, while SUCCESS and CACHED both count as ok. Any other value
        // returns false from both checks.
        return this.status == FAIL;
    }

    @Override
    public boolean isStatusOk() {
        return this.status == SUCCESS || this.status == CACHED;
    }
}
