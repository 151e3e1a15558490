/*
 * Handles failures when the standard cashier loads. handlePayFailure splits errors. A PayException
 * goes to showPayError. Anything else marks an MTCashierActivity as failed with fixed error info
 * and then goes to showNetError. showNetError asks the caller to retry once, tracked by the
 * retried flag, and shows a load-later error dialog on any later network error. showPayError
 * records the error on the activity, reports the outcome through CashierReporter, and shows either
 * an already-paid dialog whose confirm calls onConfirm or a generic error dialog.
 */
package com.meituan.android.cashier.business;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.RouterContext;
import com.meituan.android.cashier.util.CashierReporter;
import com.meituan.android.paybase.common.dialog.PayDialog.ActivityDialogBuilder;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paycommon.lib.utils.ErrorDialogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class StandardCashierPresenter extends RouterContext {

    /**
     * Second weak reference to the activity also given to RouterContext. Each method reads it and
     * stops if the activity has gone or is no longer alive.
     */
    public WeakReference<Activity> activityRef2;
    public StandardCashierCallback callback;
    /**
     * Set to true on the first network error. Nothing in this class resets it, so each later
     * network error in this presenter shows the dialog.
     */
    public boolean retried;

    public static ChangeQuickRedirect changeQuickRedirect;

    public StandardCashierPresenter(FragmentActivity activity, NewCashierParams cashierParams, StandardCashierCallback callback) {
        super(activity, cashierParams);
        if (PatchProxy.isSupport(new Object[]{activity, cashierParams, callback}, this, changeQuickRedirect, 9348759)) {
            PatchProxy.accessDispatch(new Object[]{activity, cashierParams, callback}, this, changeQuickRedirect, 9348759);
            return;
        }

        activityRef2 = new WeakReference<>(activity);
        this.callback = callback;
    }

    /**
     * For example, a first IOException sets status "fail" and error "9999999" on an
     * MTCashierActivity, then triggers one onRetry. A second IOException shows the load-later
     * dialog.
     */
    public void handlePayFailure(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 12580123)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 12580123);
            return;
        }

        Activity activity = activityRef2.get();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        if (e instanceof PayException) {
            showPayError((PayException) e);
        } else {
            // Only an MTCashierActivity gets the status and error info. Any other activity goes
            // straight to showNetError.
            if (activity instanceof MTCashierActivity) {
                MTCashierActivity mActivity = (MTCashierActivity) activity;
                mActivity.setResultStatus("fail");
                mActivity.setErrorInfo("9999999", "unknown exception in the /cashier/dispatcher");
            }
            showNetError(e);
        }
    }

    public final void showNetError(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 10426415)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 10426415);
            return;
        }

        // the first network error triggers one retry before the error is shown
        if (!retried) {
            retried = true;
            // The callback field is called directly, so it must be non-null. The retry path runs
            // without the activity check used in the other branch.
            callback.onRetry();
        } else {
            Activity activity = activityRef2.get();
            if (!ActivityUtils.isActivityAlive(activity)) {
                return;
            }

            // Reports are sent only after the single retry has been spent, once per router trace
            // for the second call.
            CashierReporter.reportStandardCashierStartSuccess(getCashierParams().getCashierUniqueId(), "net_error", "standard_cashier");
            CashierReporter.reportOnceByKey(getCashierParams().getCashierRouterTrace(), "standard-cashier net error");

            // Passes an empty error code string along with the generic load-later message.
            ErrorDialogUtils.showError(activity, activity.getString(R.string.paycommon__error_msg_load_later), "",MTCashierActivity.class);
        }
    }

    /**
     * Error info is stored on an MTCashierActivity before branching, on every path, with the code
     * as a decimal string. For example, code 500 is stored as "500" together with the server
     * message.
     */
    public final void showPayError(PayException payException) {
        if (PatchProxy.isSupport(new Object[]{payException}, this, changeQuickRedirect, 3578802)) {
            PatchProxy.accessDispatch(new Object[]{payException}, this, changeQuickRedirect, 3578802);
            return;
        }

        Activity activity = activityRef2.get();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        int errorCode = payException.getCode();
        String errorMinsg = payException.getMessage();

        if (activity instanceof MTCashierActivity) {
            ((MTCashierActivity) activity).setErrorInfo(String.valueOf(errorCode), errorMinsg);
        }

        // Unlike the other branch, this one does not set the result status to "fail". It reports
        // "alreadyPayed" and leaves the next step to the dialog.
        if (errorCode == ArenaAbTestConfig.alreadyPayedErrorCode) {
            CashierReporter.reportStandardCashierStartSuccess(getCashierParams().getCashierUniqueId(), "alreadyPayed", "standard_cashier");
            CashierReporter.reportOnceByKey(getCashierParams().getCashierRouterTrace(), "standard-cashier already payed");

            new ActivityDialogBuilder(activity)
                    .setMessage(errorMinsg)
                    .setErrorCode(payException.getErrorCodeStr())
                    .setPositiveButton("知道了",
                            dialog -> onDialogConfirmed(dialog))
                    .build()
                    .show();

        } else {
            // Each code other than already-paid is reported as "failed" and marks the result
            // status "fail" before the error dialog.
            CashierReporter.reportStandardCashierStartSuccess(getCashierParams().getCashierUniqueId(), "failed", "standard_cashier");
            CashierReporter.reportOnceByKey(getCashierParams().getCashierRouterTrace(), "standard-cashier error");

            if (activity instanceof MTCashierActivity) {
                ((MTCashierActivity) activity).setResultStatus("fail");
            }

            ErrorDialogUtils.showError(activity, errorMinsg, payException.getErrorCodeStr(), MTCashierActivity.class);
        }
    }

    /**
     * Confirming the already-paid dialog calls the caller's onConfirm directly, so the callback
     * must be non-null here as well.
     */
    private void onDialogConfirmed(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, 2727330)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, 2727330);
            return;
        }

        callback.onConfirm();
    }


}
