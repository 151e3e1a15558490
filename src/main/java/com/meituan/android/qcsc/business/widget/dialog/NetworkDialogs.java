/*
 * Shows "network unavailable" prompts whose retry button checks connectivity again before passing
 * the click to a caller's listener. Each retry path first asks IntentUtils whether the activity is
 * alive and NetworkUtils whether a network is available. Only an alive, offline activity gets a
 * new prompt; otherwise the click goes to the supplied listener, if there is one. The error dialog
 * loops through onRetryClick and the disable dialog through onRetryClickWithCheck, so each retry
 * pressed while offline can raise the prompt again. Each public method first offers the call to
 * PatchProxy and runs its own body only when that check returns false.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.NetworkUtils;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkDialogs {
    /**
     * Read by every PatchProxy check in this class; no shown code assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Retry handler for the disable dialog. If the activity is alive and offline, and
     * showEmptyDialog is true, it opens another disable dialog with the same dismiss flag and
     * listener. In every other case the listener gets the original dialogInterface and which; a
     * null listener makes those cases do nothing.
     */
    public static void onRetryClickWithCheck(final Activity activity, final boolean showEmptyDialog,
            final boolean dismiss, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface,
            int which) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(showEmptyDialog ? (byte) 1 : (byte) 0), new Byte(dismiss ? (byte) 1 : (byte) 0), onClickListener, dialogInterface, new Integer(which)}, null, changeQuickRedirect, 5624073)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(showEmptyDialog ? (byte) 1 : (byte) 0), new Byte(dismiss ? (byte) 1 : (byte) 0), onClickListener, dialogInterface, new Integer(which)}, null, changeQuickRedirect, 5624073);
        } else {
            if (IntentUtils.isActivityAlive(activity)) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    if (showEmptyDialog) {
                        // showNetworkDisableDialog takes dismiss before showEmptyDialog, the
                        // reverse of this method's parameters. The literal true keeps the new
                        // dialog re-prompting on later retries.
                        showNetworkDisableDialog(activity, dismiss, true, onClickListener);
                    } else if (onClickListener != null) {
                        onClickListener.onClick(dialogInterface, which);
                    }
                } else if (onClickListener != null) {
                    onClickListener.onClick(dialogInterface, which);
                }
            } else if (onClickListener != null) {
                onClickListener.onClick(dialogInterface, which);
            }
        }
    }

    /**
     * Same decision without flags: while the activity is alive and offline, it always reopens the
     * error dialog. The listener is reached only once a network is available or the activity is
     * gone.
     */
    public static void onRetryClick(final Activity activity, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int which) {
        if (PatchProxy.isSupport(new Object[]{activity, onClickListener, dialogInterface, new Integer(which)}, null, changeQuickRedirect, 16750494)) {
            PatchProxy.accessDispatch(new Object[]{activity, onClickListener, dialogInterface, new Integer(which)}, null, changeQuickRedirect, 16750494);
        } else {
            if (IntentUtils.isActivityAlive(activity)) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showNetworkErrorDialog(activity, onClickListener);
                } else if (onClickListener != null) {
                    onClickListener.onClick(dialogInterface, which);
                }
            } else if (onClickListener != null) {
                onClickListener.onClick(dialogInterface, which);
            }
        }
    }

    /**
     * Builds a prompt with a retry button only, and each retry press goes through onRetryClick.
     */
    public static void showNetworkErrorDialog(final Activity activity, final DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{activity, onClickListener}, null, changeQuickRedirect, 16438947)) {
            PatchProxy.accessDispatch(new Object[]{activity, onClickListener}, null, changeQuickRedirect, 16438947);
        } else {
            Dialog dialog =
                    new SimpleDialog.Builder(activity).setTitleText(activity.getString(AppResources.StringRes.qcsc_prompt))
                            .setMessageText(activity.getString(AppResources.StringRes.qcsc_dialog_network_disable))
                            .setPositiveButtonText(activity.getString(AppResources.StringRes.qcsc_dialog_click_retry),
                                    (dialog1, which) -> onRetryClick(activity, onClickListener, dialog1, which))
                            .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Like the error dialog, but it adds a cancel button with no listener and ties cancelability
     * to dismiss. Both flags are captured for the retry click. It returns the shown dialog, or
     * whatever PatchProxy's dispatch returns.
     */
    public static Dialog showNetworkDisableDialog(final Activity activity, final boolean dismiss,
            final boolean showEmptyDialog, final DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(dismiss ? (byte) 1 : (byte) 0), new Byte(showEmptyDialog ? (byte) 1 : (byte) 0), onClickListener}, null, changeQuickRedirect, 10002722)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{activity, new Byte(dismiss ? (byte) 1 : (byte) 0), new Byte(showEmptyDialog ? (byte) 1 : (byte) 0), onClickListener}, null, changeQuickRedirect, 10002722);
        } else {
            Dialog dialog =
                    new SimpleDialog.Builder(activity).setTitleText(activity.getString(AppResources.StringRes.qcsc_prompt))
                            .setMessageText(activity.getString(AppResources.StringRes.qcsc_dialog_network_disable))
                            .setNegativeButton(AppResources.StringRes.qcsc_cancel, null)
                            .setPositiveButtonText(activity.getString(AppResources.StringRes.qcsc_dialog_click_retry),
                                    (dialog1, which) -> onRetryClickWithCheck(activity, showEmptyDialog, dismiss,
                                            onClickListener, dialog1, which))
                            .setCancelable(dismiss)
                            .create();
            // Outside touches stay off even when dismiss made the dialog cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        }
    }
}
