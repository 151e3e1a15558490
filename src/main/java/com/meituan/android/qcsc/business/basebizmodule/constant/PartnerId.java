package com.meituan.android.qcsc.business.basebizmodule.constant;

/**
 * The partner that serves an order, as the server's partnerId; UNKNOWN when there is none yet.
 */
public enum PartnerId {
    UNKNOWN(0),
    PARTER_ID_MT(1),
    PARTER_ID_SZ(2);

    private final int value;

    PartnerId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
