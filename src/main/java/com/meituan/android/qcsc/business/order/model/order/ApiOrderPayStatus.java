package com.meituan.android.qcsc.business.order.model.order;

/**
 * Pay status of an order; a status at or above WAIT_PAY means the bill is out.
 */
public enum ApiOrderPayStatus {
    UNKNOWN(-1),
    NO_BILL(0),
    WAIT_PAY(1),
    PAYING(2),
    PAID(3);

    private final int code;

    ApiOrderPayStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return code;
    }
}
