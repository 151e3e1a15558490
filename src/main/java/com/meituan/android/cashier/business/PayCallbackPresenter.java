/*
 * Turns the result of a pay request into actions for the caller. onPayResult first lets the shared
 * OverLoadController intercept an overload. Otherwise it stamps the promotion with the current
 * time and passes the pay type, URL and promotion to ResultCallback.onPayStarted. Failures arrive
 * through the CashierErrorHandler overrides. A generic exception becomes a pay-later toast, and
 * PayException codes are split between a toast, an already-paid dialog that ends in
 * onAlreadyPayed, and the shared ErrorHandler. All callback calls go through getCallback, which
 * wraps the field with ProxyHelper.orDefault.
 */
package com.meituan.android.cashier.business;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.paybase.common.dialog.PayDialog.ActivityDialogBuilder;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.payrouter.utils.ProxyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayCallbackPresenter extends CashierErrorHandler {

    public ResultCallback callback;
    public OverLoadController overLoadController;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The overLoadController given here is used by onPayResult without a null check, so it must be
     * non-null.
     */
    public PayCallbackPresenter(Activity activity, OverLoadController overLoadController, ResultCallback callback) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, overLoadController, callback}, this, changeQuickRedirect, 139240)) {
            PatchProxy.accessDispatch(new Object[]{activity, overLoadController, callback}, this, changeQuickRedirect, 139240);
            return;
        }

        this.overLoadController = overLoadController;
        this.callback = callback;
    }

    public void onPayResult(PayResult payResult) {
        if (PatchProxy.isSupport(new Object[]{payResult}, this, changeQuickRedirect, 9697567)) {
            PatchProxy.accessDispatch(new Object[]{payResult}, this, changeQuickRedirect, 9697567);
            return;
        }

        // A null result ends the call silently, and no callback fires.
        if (payResult == null) {
            return;
        }
        // An active overload returns before the promotion is stamped, so onPayStarted is not
        // called for that result.
        if (overLoadController.applyOverLoad(payResult.getOverLoadInfo())) {
            return;
        }

        Promotion promotion = payResult.getPromotion();
        if (promotion != null) {
            // Stamped in epoch milliseconds before the hand-off, so the callback receives the
            // promotion with its receipt time set.
            promotion.setEffectiveTimestamp(System.currentTimeMillis());
        }

        getCallback().onPayStarted(payResult.getPayType(), payResult.getUrl(), promotion);
    }

    @Override
    public void handleGenericError(@Nullable Exception exception) {
        if(PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, 11119745)){
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, 11119745);
            return;
        }

        DialogUtils.showToast(getActivity(), R.string.cashier__error_msg_pay_later);
    }

    @Override
    public void handlePayException(@NonNull PayException payException) {
        if(PatchProxy.isSupport(new Object[]{payException}, this, changeQuickRedirect, 11952793)){
            PatchProxy.accessDispatch(new Object[]{payException}, this, changeQuickRedirect, 11952793);
            return;
        }

        Activity activity = getActivity();
        if(!ActivityUtils.isActivityAlive(activity)){
            return;
        }

        int errorCode = payException.getCode();
        String message = payException.getMessage();

        // The pay-later code only toasts. The already-paid code shows a dialog whose confirm
        // button reports onAlreadyPayed. Any other code goes to ErrorHandler.
        if (errorCode == ArenaAbTestConfig.payLaterErrorCode) {
            // The toast text comes from the common string resource, not from the exception's
            // message.
            showToast(getString2(R.string.cashier_common__error_msg_pay_later));
        } else if (errorCode == ArenaAbTestConfig.alreadyPayedErrorCode) {
            // The dialog shows the server's message and error code string, and its positive button
            // calls onDialogConfirmed.
            new ActivityDialogBuilder(activity)
                    .setMessage(message)
                    .setErrorCode(payException.getErrorCodeStr())
                    .setPositiveButton("知道了",
                            dialog -> onDialogConfirmed(dialog))
                    .build()
                    .show();

        } else {
            // Passes the cashier activity class along with the exception for every code not
            // matched above.
            ErrorHandler.handleException(activity, payException, MTCashierActivity.class);
        }
    }

    /**
     * Reports already-paid to the caller when the dialog is confirmed.
     */
    private void onDialogConfirmed(Dialog dialog) {
        if(PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 6358311)){
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 6358311);
            return;
        }

        getCallback().onAlreadyPayed();
    }

    /**
     * Final, so subclasses cannot replace how the callback is resolved.
     */
    public final ResultCallback getCallback() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2138581)){
            return (ResultCallback) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2138581);
        }

        return ProxyHelper.orDefault(ResultCallback.class, callback);
    }

}
