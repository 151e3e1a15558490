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

    /**
     * The display type of the host app sent to the cashier router; the host gives none, so it
     * is empty.
     */
    public static String getAppDisplayType() {
        return "";
    }
}
