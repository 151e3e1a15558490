package com.meituan.android.qcsc.business.order.model.order;

/**
 * Status of an order as listed in the journey history and the trip pages; the codes are those of
 * {@link ApiOrderStatus}.
 */
public enum OrderStatus2 {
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

    private final int value;

    OrderStatus2(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The status of a code; UNKNOWN for a code that none has.
     */
    public static OrderStatus2 fromValue(int value) {
        for (OrderStatus2 status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
