package com.meituan.android.qcsc.business.basebizmodule.constant;

/**
 * The car type of an order, as the server's carType; UNKNOWN when there is none yet.
 */
public enum CarType {
    UNKNOWN(0),
    MT_FAST(1);

    private final int value;

    CarType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
