package com.meituan.android.paycommon.lib.exception;

import android.app.Activity;
import android.support.annotation.StringRes;

import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.utils.ErrorDialogUtils;
import com.meituan.android.paycommon.lib.utils.TraceAnalyzer;

/**
 * Tells the user that a request of a pay page failed: a pay error of level 2 with the error dialog
 * that leads back to the page, another pay error with its message and code, and any other error
 * with the "load later" message. Each pay error is recorded through {@link #showPayFailure}.
 */
public abstract class BaseExceptionHandler {
    public static final String PAY_TAG = "pay";

    private final Activity page;

    public BaseExceptionHandler(Activity activity) {
        this.page = activity;
    }

    public void handleException(Exception e) {
        if (!(e instanceof PayException)) {
            handleException(R.string.paycommon__error_msg_load_later);
            return;
        }
        PayException payException = (PayException) e;
        if (payException.getLevel() == 2) {
            ErrorDialogUtils.showError(page, payException.getMessage(), payException.getErrorCodeStr(), page.getClass());
        } else {
            DialogUtils.showMessageWithCode(page, payException.getMessage(), payException.getErrorCodeStr());
        }
        showPayFailure(payException);
    }

    /**
     * Shows the message alone.
     */
    public void handleException(@StringRes int messageRes) {
        DialogUtils.showMessage(page, page.getString(messageRes));
    }

    /**
     * A pay that cannot go on; the base handles it as any other error.
     */
    public void handleNoPayException(Exception e) {
        handleException(e);
    }

    public void showPayFailure(PayException payException) {
        TraceAnalyzer.recordPayFailure(PAY_TAG, payException.getMessage(), payException.getErrorCodeStr(), page.getClass());
    }
}
