/*
 * Callback through which CashierResultNotifier hands a cashier result to the code that started or
 * re-registered for it.
 */
package com.meituan.android.cashier.launcher;

public interface CashierResultListener {

    /**
     * 返回true表示消费掉了本次支付结果
     */
    boolean onResult(CashierResult cashierResult);
}
