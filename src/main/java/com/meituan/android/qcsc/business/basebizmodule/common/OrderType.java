package com.meituan.android.qcsc.business.basebizmodule.common;

/**
 * The business of an order (an order's businessType): fast car or taxi.
 */
public enum OrderType {
    FAST(1),
    TAXI(2);

    private final int code;

    OrderType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * FAST for a code neither has.
     */
    public static OrderType fromCode(int code) {
        for (OrderType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return FAST;
    }
}
