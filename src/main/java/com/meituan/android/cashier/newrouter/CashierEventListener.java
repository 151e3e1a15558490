/*
 * Callback contract with one no-argument method, invoked on a cashier routing event.
 */
package com.meituan.android.cashier.newrouter;

public interface CashierEventListener {

    /**
     * 路由监听回调
     */
    void onCashierEvent();

}
