package com.meituan.android.qcsc.business.basebizmodule.model;

/**
 * The business an order belongs to, by the code the server sends (fast car 1, taxi 2).
 */
public enum OrderType {
    FAST(1),
    TAXI(2);

    private final int value;

    OrderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
