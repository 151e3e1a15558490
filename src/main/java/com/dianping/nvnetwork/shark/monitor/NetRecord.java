/*
 * Base class for quality records, carrying a source bit flag, a status, optional V2 copies of
 * both, and the elapsed-time stamp and connection score taken when the record is created. Both
 * constructors set the V2 fields only when the V2 switch is on, otherwise they stay 0 and null.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;

public abstract class NetRecord {
    public long timestamp;
    public int type;
    public static final int SOURCE_NONE = 0x0;
    public static final int SOURCE_LONG_LINK = 0x1;
    public static final int SOURCE_SHORT_LINK = 0x2;
    public static final int SOURCE_HTTP = 0x4;
    public static final int SOURCE_SHARK = 0x8;
    /**
     * 0xA is SOURCE_SHORT_LINK | SOURCE_SHARK, the 0x2 and 0x8 bits together.
     */
    public static final int SOURCE_ALL = 0xA;
    public int source;
    public int sourceV2;
    public NetStatus netStatus;
    public NetStatus netStatusV2;

    /**
     * Called from both constructors, so every record is stamped with the time it was built, not
     * the time it is later stored.
     */
    public final void initTimestamps() {
        this.timestamp = NetworkUtil.getElapsedMillis();
        this.type = NetworkUtil.getConnectionScore();
    }

    /**
     * This form leaves netStatus null until a subclass sets it.
     */
    public NetRecord(int source) {
        this.source = source;
        if (NetMonitorConfig.getInstance().isEnableV2()) {
            this.sourceV2 = source;
        }
        initTimestamps();
    }

    public NetRecord(int source , NetStatus status) {
        this.source = source;
        this.netStatus = status;
        if (NetMonitorConfig.getInstance().isEnableV2()) {
            this.sourceV2 = source;
            this.netStatusV2 = status;
        }
        initTimestamps();
    }

    public NetStatus getNetStatus() {
        return netStatus;
    }

    public NetStatus getNetStatusV2() {
        return netStatusV2;
    }

    public int getType() {
        return type;
    }

    public int getSource() {
        return source;
    }

    public int getSourceV2() {
        return sourceV2;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
