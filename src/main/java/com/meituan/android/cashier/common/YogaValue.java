package com.meituan.android.cashier.common;

/**
 * Ids of the host views that the cashier puts its pages into.
 */
public final class YogaValue {

    private YogaValue() {
    }

    public static final class id {

        /** The host activity's content area. */
        public static final int content = android.R.id.content;

        private id() {
        }
    }
}
