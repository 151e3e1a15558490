/*
 * Supplies the CashierParams that CashierProcessStarter hands to a process's fragment.
 */
package com.meituan.android.cashier.process;

import com.meituan.android.cashier.bean.CashierParams;

public interface CashierParamsProvider {

    CashierParams getCashierParams();
}
