package com.meituan.android.cashier.payer;

import com.meituan.android.cashier.model.bean.Cashier;

/**
 * The standard cashier's data of the pay under way, for the payers that pay it, and the UnionPay
 * kind (upsepay type) a payer found on the device.
 */
public final class CashierPayer {

    private static volatile Cashier cashier;
    private static volatile String upsepayType;

    private CashierPayer() {
    }

    public static void setCashier(Cashier data) {
        cashier = data;
    }

    public static String getUpsepayType() {
        return upsepayType;
    }
}
