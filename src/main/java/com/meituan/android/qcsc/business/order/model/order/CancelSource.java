package com.meituan.android.qcsc.business.order.model.order;

/**
 * Who cancelled an order: the rider, the driver, the dispatch timing out or customer service.
 * The code is the order's cancelStatus; UNKNOWN for a code none of them has.
 */
public enum CancelSource {
    UNKNOWN(0),
    USER_CANCEL(1),
    DRIVER_CANCEL(2),
    TIME_OUT_CANCEL(3),
    CUSTOM_SERVICE_CANCEL(4);

    public final int code;

    CancelSource(int code) {
        this.code = code;
    }

    public static CancelSource fromCode(int code) {
        for (CancelSource source : values()) {
            if (source.code == code) {
                return source;
            }
        }
        return UNKNOWN;
    }
}
