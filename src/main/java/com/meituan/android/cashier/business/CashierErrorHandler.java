/*
 * Routes an exception raised during cashier work to a user-facing message. handleError separates
 * payment exceptions from all others, and payment exceptions are dispatched on their level: level
 * 3 builds a dialog on the activity, level 2 goes to the shared error dialog helper with the
 * cashier activity class, and every other level shows a message with its error code. Any other
 * exception gets a generic localized toast.
 */
package com.meituan.android.cashier.business;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.common.R;
import com.meituan.android.paybase.common.dialog.builder.ActivityDialogBuilder;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.utils.ErrorDialogUtils;

import java.lang.ref.WeakReference;

public class CashierErrorHandler {
    /**
     * Held weakly so the handler does not keep the activity alive; getActivity returns null once
     * the activity has been collected, and callers must tolerate that.
     */
    public WeakReference<Activity> activityRef;

    public CashierErrorHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
    /**
     * A PayException keeps its level and code, while anything else, including null (instanceof is
     * false for null), falls through to the generic toast.
     */
    public void handleError(Exception e) {
        if (e instanceof PayException) {
            handlePayException((PayException) e);
        } else {
            handleGenericError(e);
        }
    }

    public void showErrorDialog(PayException e) {
        Activity activity = getActivity();
        // Without an activity there is nothing to attach the dialog to, so the error is dropped
        // without any display.
        if (activity != null) {
            new ActivityDialogBuilder(activity).setMessage(e.getMessage()).setErrorCode(e.getErrorCodeStr()).build().show();
        }
    }



    /**
     * Levels 1, 4, 5 and 6 and any unlisted level all end in the same message-with-code display;
     * only 2 and 3 differ. For example, level 7 reaches handleDefaultError and shows the message
     * plus its code string.
     */
    public void handlePayException(@NonNull PayException e) {
        switch (e.getLevel()) {
            case 1:
                handleLevel1Error(e);
                break;
            case 2:
                handleLevel2Error(e);
                break;
            case 3:
                showErrorDialog(e);
                break;
            case 4:
                handleLevel4Error(e);
                break;
            case 5:
                handleLevel5Error(e);
                break;
            case 6:
                handleLevel6Error(e);
                break;
            default:
                handleDefaultError(e);
        }
    }


    public Activity getActivity() {
        return this.activityRef.get();
    }

    /**
     * Reads from the application context rather than the held activity, so the text still resolves
     * after the activity is collected.
     */
    public String getString2(@StringRes int resId) {
        return MTPayConfig.getProvider().getApplicationContext().getString(resId);
    }

    public void handleLevel1Error(PayException e) {
        showMessageWithCode(e.getMessage(), e.getErrorCodeStr());
    }

    public void handleLevel2Error(PayException e) {
        ErrorDialogUtils.showError(getActivity(), e.getMessage(), e.getErrorCodeStr(), MTCashierActivity.class);
    }

    public void handleLevel4Error(PayException e) {
        showMessageWithCode(e.getMessage(), e.getErrorCodeStr());
    }

    public void handleLevel5Error(PayException e) {
        showMessageWithCode(e.getMessage(), e.getErrorCodeStr());
    }

    public void handleLevel6Error(PayException e) {
        showMessageWithCode(e.getMessage(), e.getErrorCodeStr());
    }



    public void handleGenericError(@Nullable Exception e) {
        showToast(getString2(R.string.paycommon__error_msg_load_later));
    }

    public void showToast(String message) {
        DialogUtils.showToast(getActivity(), message);
    }

    public void showMessageWithCode(String message, String num) {
        DialogUtils.showMessageWithCode(getActivity(), message, num);
    }

    public void handleDefaultError(PayException e) {
        showMessageWithCode(e.getMessage(), e.getErrorCodeStr());
    }
}
