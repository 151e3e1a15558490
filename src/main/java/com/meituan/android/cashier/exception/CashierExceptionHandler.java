/*
 * Routes cashier exceptions to dialogs or to a close action on the owning MTCashierActivity.
 * handleException first calls the subclass's reportException. It then sends a PayException to
 * dealPayException and anything else to the base handler. dealPayException picks by error code:
 * 118021 shows the pay-later message, 117003 shows a dialog whose button sends ACTION_CLOSE, and
 * other codes fall back to the base handler.
 */
package com.meituan.android.cashier.exception;

import android.app.Dialog;

import com.meituan.android.cashier.NativeStandardCashierAdapter;
import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.common.ICashier;
import com.meituan.android.paybase.common.dialog.builder;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.android.paycommon.lib.exception.BaseExceptionHandler;
import com.meituan.android.paycommon.lib.utils.TraceAnalyzer;

public abstract class CashierExceptionHandler extends BaseExceptionHandler {
    public static final int ACTION_CLOSE = 1;

    public static final String ACTIVITY_NAME = "MTCashierActivity";
    public MTCashierActivity activity;

    public CashierExceptionHandler(MTCashierActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 异常处理
     */
    @Override
    public void handleException(final Exception e) {
        // This runs before any branch, so each exception passed here is reported exactly once.
        reportException(e);
        if (e instanceof PayException) {
            dealPayException((PayException) e);
        } else {
            super.handleException(e);
        }
    }

    /**
     * 处理无法继续支付场景，仅允许稍后支付，不允许重试
     */
    @Override
    public void handleNoPayException(Exception e) {
        handleException(R.string.cashier__error_msg_pay_later);
        PayLogger.error("GoHelloPayAndDirectPayExceptionHandler_handleNoPayException", e.getMessage());
    }

    /**
     * 处理PayException，根据不同错误码，弹出不同弹框。
     *
     * @param payException PayException
     */
    public final void dealPayException(PayException payException) {
        int errorCode = payException.getCode();
        String msg = payException.getMessage();
        // Message and code are joined with no separator, so "timeout" with 117003 logs as
        // "timeout117003".
        PayLogger.error("GoHelloPayAndDirectPayExceptionHandler_dealPayException", msg + errorCode);
        switch (errorCode) {
            case 118021:
                handleException(R.string.cashier__error_msg_pay_later);
                break;
            case 117003:
                // The dialog shows the exception's message and code string. Its single button
                // triggers onDialogButtonClicked.
                builder.ActivityDialogBuilder builder = new builder.ActivityDialogBuilder(activity).setMessage(msg)
                        .setErrorCode(payException.getErrorCodeStr()).setPositiveButton("知道了", dialog -> {
                            onDialogButtonClicked(dialog);
                        });
                builder.create().show();
                break;
            default:
                // Calls the base implementation directly, not this class's override, so
                // reportException does not run a second time.
                super.handleException(payException);
                break;
        }
    }

    /**
     * Returns the adapter's pay type only when the activity's cashier is a
     * NativeStandardCashierAdapter, and records that old route. Any other cashier, including null,
     * yields an empty string.
     */
    public final String getPayType() {
        ICashier iCashier = this.activity.getCashier();
        if (iCashier instanceof NativeStandardCashierAdapter) {
            RouteFlowMonitor.reportOldRoute("GoHelloPayAndDirectPayExceptionHandler", "getPayType-iCashier");
            return ((NativeStandardCashierAdapter) iCashier).getPayType();
        }
        return "";
    }

    private void onDialogButtonClicked(Dialog dialog) {
        activity.onAction(ACTION_CLOSE);
    }

    /**
     * 上报自定义异常
     */
    public abstract void reportException(Exception e);

    @Override
    public void showPayFailure(PayException payException) {
        // Records the message, code string and activity class for tracing, without calling the
        // inherited implementation.
        TraceAnalyzer.recordPayFailure(PAY_TAG, payException.getMessage(), payException.getErrorCodeStr(), MTCashierActivity.class);
    }
}
