package com.meituan.android.cashier.common;

import java.util.UUID;

/**
 * Helpers shared by the cashier pages.
 */
public class CashierCommonUtils {

    /**
     * A new id for one cashier start: the cashier page reports its result with it, so the
     * result finds the listener that started it.
     */
    public static String createUniqueId() {
        return UUID.randomUUID().toString();
    }
}
