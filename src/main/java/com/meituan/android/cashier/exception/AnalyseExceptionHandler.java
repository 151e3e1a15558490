/*
 * Supplies the analytics step of the cashier exception flow. The static entry point wraps the
 * activity in a handler and runs the inherited handleException, which calls reportException before
 * showing anything.
 */
package com.meituan.android.cashier.exception;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.retrofit.PayException;

public class AnalyseExceptionHandler extends CashierExceptionHandler {
    @Override
    public void reportException(Exception e) {
        // Exceptions that are not PayException are reported with code 0. The code is sent as a
        // string, e.g. "118021".
        int errorCode = 0;
        if (e instanceof PayException) {
            errorCode = ((PayException) e).getCode();
        }
        BaseAnalyseReporter.reportEvent("b_afd0sd11", new BaseAnalyseReporter.AnalyseParamBuilder()
                .addParam("pay_type", getPayType())
                .addParam("code", "" + errorCode)
                .addParam("message", e.getMessage())
                .build());
    }

    /**
     * 异常处理
     */
    public static void handleException(MTCashierActivity activity, Exception e) {
        new AnalyseExceptionHandler(activity).handleException(e);
    }

    public AnalyseExceptionHandler(MTCashierActivity activity) {
        super(activity);
    }
}
