package com.meituan.android.qcsc.business.order.model.order;

/**
 * Status of an order, and OFFLINE for an order paid off the app (the value of its pay type and of
 * its order type then).
 */
public enum OrderStatus {
    UNKNOWN(-1),
    SUBMIT(0),
    PUSH(1),
    CONFIRM(2),
    ARRIVE(3),
    DRIVING(4),
    DELIVERED(5),
    GOTOCASH(6),
    FINISH(7),
    CANCEL(8),
    OFFLINE(9);

    private final int value;

    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
