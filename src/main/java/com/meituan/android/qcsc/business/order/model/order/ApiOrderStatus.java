/*
 * Converts between order status constants and the integer codes the server uses. fromCode checks
 * each constant in declaration order, so 4 yields DRIVING and 9 yields UNKNOWN.
 */
package com.meituan.android.qcsc.business.order.model.order;

/**
 * Order status as the server sends it; codes outside the list map to UNKNOWN.
 */
public enum ApiOrderStatus {
    UNKNOWN(-1),
    SUBMIT(0),
    PUSH(1),
    CONFIRM(2),
    ARRIVE(3),
    DRIVING(4),
    DELIVERED(5),
    GOTOCASH(6),
    FINISH(7),
    CANCEL(8);

    private final int code;

    ApiOrderStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * getValue returns the same code as getCode, and fromValue only forwards to fromCode.
     */
    public int getValue() {
        return code;
    }

    public static ApiOrderStatus fromCode(int code) {
        for (ApiOrderStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public static ApiOrderStatus fromValue(int value) {
        return fromCode(value);
    }
}
