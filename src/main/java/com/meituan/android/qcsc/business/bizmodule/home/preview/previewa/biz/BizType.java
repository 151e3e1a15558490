package com.meituan.android.qcsc.business.bizmodule.home.preview.previewa.biz;

/**
 * The car types of the preview's biz type list: the fast car, the taxi, or both called at once.
 */
public enum BizType {
    BIZ_TYPE_UNKNOWN(-1),
    BIZ_TYPE_ALL(0),
    BIZ_TYPE_FAST(1),
    BIZ_TYPE_TAXI(2);

    private final int value;

    BizType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BizType fromValue(int value) {
        for (BizType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return BIZ_TYPE_UNKNOWN;
    }
}
