package com.meituan.android.qcsc.business.order.model.order;

/**
 * Pay status of an order; WAIT_PAY up to PAY_SUCCESS means the bill is out and not yet paid.
 */
public enum OrderPayStatus {
    UNKNOWN(-1),
    NO_BILL(0),
    WAIT_PAY(1),
    IN_PAY(2),
    PAY_SUCCESS(3),
    AUTO_PAY_FAIL(4);

    private final int value;

    OrderPayStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
