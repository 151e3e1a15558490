package com.meituan.android.qcsc.business.order.model.order;

/**
 * The platform's reassignment of a cancelled order to another driver.
 */
public class ReassignInfo {

    /**
     * The order's reassignStatus: still reassigning, reassigned to a new order, or failed; an
     * order that was not reassigned (0) has none.
     */
    public enum ReassignStatus {
        REASSIGNING(1),
        REASSIGN_SUCCESS(2),
        REASSIGN_ERROR(3);

        public final int code;

        ReassignStatus(int code) {
            this.code = code;
        }

        /**
         * Null for a code none of them has.
         */
        public static ReassignStatus fromCode(int code) {
            for (ReassignStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return null;
        }
    }
}
