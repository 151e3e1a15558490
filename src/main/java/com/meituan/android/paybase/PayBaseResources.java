package com.meituan.android.paybase;

/**
 * The pay base library's resource ids, grouped by kind.
 */
public final class PayBaseResources {

    private PayBaseResources() {
    }

    public static final class PayBaseStrings {
        public static final int paybase__error_msg_load_later = R.string.paybase__error_msg_load_later;
    }
}
