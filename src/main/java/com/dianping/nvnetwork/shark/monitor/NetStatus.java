package com.dianping.nvnetwork.shark.monitor;

/**
 * The network status or quality that the monitor reports, from unknown to offline.
 */
public enum NetStatus {
    UNKNOWN(0),
    GOOD(1),
    MODERATE(2),
    BAD(3),
    OFFLINE(4);

    public final int value;

    NetStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
