/*
 * Handles the response that carries the payment URL, and the errors of that request.
 * handlePaymentUrl records the URL with DowngradeConfig and lets the shared OverLoadController
 * stop the flow on an overload. Otherwise it passes the pay type and URL to
 * PaymentUrlCallback.onPayStarted. handlePayException and handleError choose between a toast, an
 * already-paid dialog, an error dialog and the inherited CashierErrorHandler handling. Unlike
 * PayCallbackPresenter, confirming the already-paid dialog here asks the caller to retry (onRetry)
 * instead of reporting the payment as done.
 */
package com.meituan.android.cashier.business;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.model.bean.MTPaymentURL;
import com.meituan.android.paybase.common.dialog.PayDialog.ActivityDialogBuilder;
import com.meituan.android.paybase.downgrading.DowngradeConfig;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paycommon.lib.utils.ErrorDialogUtils;
import com.meituan.android.payrouter.utils.ProxyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaymentUrlPresenter extends CashierErrorHandler {

    public PaymentUrlCallback callback;
    public OverLoadController overLoadController;

    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentUrlPresenter(Activity activity, OverLoadController overLoadController, PaymentUrlCallback callback) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, overLoadController, callback}, this, changeQuickRedirect, 14533071)) {
            PatchProxy.accessDispatch(new Object[]{activity, overLoadController, callback}, this, changeQuickRedirect, 14533071);
            return;
        }

        this.overLoadController = overLoadController;
        this.callback = callback;
    }

    /**
     * The activity is checked only on the already-paid branch, which needs it to build a dialog.
     * The toast branch and the fallback to super run without that check.
     */
    @Override
    public void handlePayException(@NonNull PayException payException) {
        if(PatchProxy.isSupport(new Object[]{payException}, this, changeQuickRedirect, 8606558)){
            PatchProxy.accessDispatch(new Object[]{payException}, this, changeQuickRedirect, 8606558);
            return;
        }

        int errorCode = payException.getCode();
        String message = payException.getMessage();

        if (errorCode == ArenaAbTestConfig.payLaterErrorCode) {
            // The string comes from the cashier common module's resources, so the fully qualified
            // R is required next to the cashier R imported above.
            showToast(getString2(com.meituan.android.cashier.common.R.string.cashier_common__error_msg_pay_later));
        } else if (errorCode == ArenaAbTestConfig.alreadyPayedErrorCode) {
            Activity activity = getActivity();
            if (!ActivityUtils.isActivityAlive(activity)) {
                return;
            }

            new ActivityDialogBuilder(activity)
                    .setMessage(message)
                    .setErrorCode(payException.getErrorCodeStr())
                    .setPositiveButton("知道了",
                            dialog -> onDialogConfirmed(dialog))
                    .build()
                    .show();
        } else {
            // Every other code gets the inherited CashierErrorHandler behaviour.
            super.handlePayException(payException);
        }
    }

    /**
     * A dead activity stops all types. Type 4 always gets an error dialog. Its message is the
     * exception's own text only when the exception is a PayException with a non-empty message. For
     * example, a PayException with an empty message, or an IOException with text, both show the
     * try-later string. Any other type goes to the inherited single-argument handleError.
     */
    public void handleError(int type, Exception exception) {
        if(PatchProxy.isSupport(new Object[]{type, exception}, this, changeQuickRedirect, 6368073)){
            PatchProxy.accessDispatch(new Object[]{type, exception}, this, changeQuickRedirect, 6368073);
            return;
        }

        Activity activity = getActivity();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        if (type == 4) {
            String message = (exception instanceof PayException)
                    && !TextUtils.isEmpty(exception.getMessage()) ?
                    exception.getMessage() : activity.getString(R.string.cashier__pay_error_msg_try_later);
            // Passes no error code, unlike the already-paid dialog, which shows one.
            ErrorDialogUtils.showError(activity, message, null, MTCashierActivity.class);

        } else {
            handleError(exception);
        }
    }

    public void handlePaymentUrl(MTPaymentURL paymentURL) {
        if(PatchProxy.isSupport(new Object[]{paymentURL}, this, changeQuickRedirect, 16711680)){
            PatchProxy.accessDispatch(new Object[]{paymentURL}, this, changeQuickRedirect, 16711680);
            return;
        }

        // A null response ends the call without recording anything or calling back.
        if (paymentURL == null) {
            return;
        }
        // The URL is recorded before the overload check, so it is stored even when the overload
        // then stops the flow.
        DowngradeConfig.recordPayUrl(paymentURL.getUrl());
        if (overLoadController.applyOverLoad(paymentURL.getOverLoadInfo())) {
            return;
        }

        getCallback().onPayStarted(paymentURL.getPayType(), paymentURL.getUrl());
    }

    /**
     * Confirming the already-paid dialog asks the caller to request again.
     */
    private void onDialogConfirmed(Dialog dialog) {
        if(PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 10546495)){
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 10546495);
            return;
        }

        getCallback().onRetry();
    }

    /**
     * Final, and every callback call here goes through it instead of reading the field.
     */
    public final PaymentUrlCallback getCallback() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3171803)){
            return (PaymentUrlCallback) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3171803);
        }

        return ProxyHelper.orDefault(PaymentUrlCallback.class, callback);
    }
}
