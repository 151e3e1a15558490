package com.sankuai.meituan.common.net.request;

/**
 * The priority of a request; a larger value is served first.
 */
public enum RequestPriority {
    Low(1),
    Medium(2),
    High(3),
    VeryHigh(4);

    public final int value;

    RequestPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
