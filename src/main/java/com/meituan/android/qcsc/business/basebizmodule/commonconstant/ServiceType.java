package com.meituan.android.qcsc.business.basebizmodule.commonconstant;

/**
 * The product type of a ride, as the server's productTypeId.
 */
public enum ServiceType {
    FAST(1);

    private final int value;

    ServiceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type with the given id; an unknown id counts as FAST.
     */
    public static ServiceType fromValue(int value) {
        for (ServiceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return FAST;
    }
}
