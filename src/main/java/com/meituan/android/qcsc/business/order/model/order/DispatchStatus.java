package com.meituan.android.qcsc.business.order.model.order;

/**
 * Where the dispatch of an order stands (OrderDispatchInfo.dispatchStatus): still looking for a
 * driver, a driver took it, or no driver did.
 */
public enum DispatchStatus {
    UNKNOWN(-1),
    DISPATCHING(0),
    SUCCESS(1),
    FAILED(2);

    private final int code;

    DispatchStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * UNKNOWN for a code that no status has.
     */
    public static DispatchStatus fromCode(int code) {
        for (DispatchStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
