package com.meituan.android.cashier.process;

import android.support.v4.app.Fragment;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.cashier.process.data.CashierProcessParams;

/**
 * A cashier process that a page can start by name (pay.startCashierProcess): registered in
 * ServiceRegistry under that name, it makes the fragment that runs the process for the host's
 * cashier parameters (null when the host published none).
 */
public interface CashierProcess {

    Fragment createFragment(CashierParams cashierParams, CashierProcessParams processParams);
}
