package com.meituan.android.qcsc.business.order.model.order;

/**
 * Who or what cancelled an order, as the server sends it in cancelStatus; codes outside the list
 * map to UNKNOWN.
 */
public enum ApiOrderCancelStatus {
    UNKNOWN(-1),
    USER_CANCEL(1),
    DRIVER_CANCEL(2),
    CUSTOM_SERVICE_CANCEL(3),
    TIME_OUT_CANCEL(4);

    private final int code;

    ApiOrderCancelStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiOrderCancelStatus fromCode(int code) {
        for (ApiOrderCancelStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
