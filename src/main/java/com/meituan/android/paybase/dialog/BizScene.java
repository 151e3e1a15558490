package com.meituan.android.paybase.dialog;

/**
 * The business a loading dialog is shown for.
 */
public enum BizScene {
    CASHIER
}
