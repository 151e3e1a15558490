/*
 * Static helpers that turn an exception into user feedback on an activity. For a PayException its
 * level picks the form. showPayError uses an error dialog carrying the error code for level 1 and
 * any other level, and a PayDialog with the code for levels 2 and 3. showPayErrorDialog shows a
 * toast for level 1 and other levels, and a PayDialog without the code for levels 2 and 3. Any
 * other exception gets a toast with a generic load-later message, and isLevelFiveError only tests
 * the level.
 */
package com.meituan.android.paybase.password;

import android.app.Activity;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;

public final class PayErrorHelper {

    /**
     * Not read within this class.
     */
    public static final int ERROR_CODE_PRIMARY = 965001;
    public static final int ERROR_CODE_SECONDARY = 118013;

    /**
     * 显示网络（以及其他级别的）错误
     *
     * @param activity activity
     * @param error    error
     */
    @MTPaySuppressFBWarnings("DB_DUPLICATE_SWITCH_CLAUSES")
    public static void showPayError(final Activity activity, final Exception error) {
        // A null activity or error is ignored silently.
        if (activity == null || error == null) return;
        if (error instanceof PayException) {
            final PayException e = (PayException) error;
            // Level 1 and the default branch do the same thing; the annotation silences the
            // duplicate-clause warning.
            switch (e.getLevel()) {
                case 1:
                    DialogUtils.showErrorDialog(activity, e.getMessage(), e.getErrorCodeStr());
                    break;
                case 2:
                case 3:
                    new PayDialog.ActivityDialogBuilder(activity)
                            .setMessage(error.getMessage())
                            .setErrorCode(e.getErrorCodeStr())
                            .build()
                            .show();
                    break;

                default:
                    DialogUtils.showErrorDialog(activity, e.getMessage(), e.getErrorCodeStr());
                    break;
            }
        } else {
            // A plain exception has no level or code, so only a generic message is shown.
            DialogUtils.showToast(activity, activity.getString(R.string.paybase__error_msg_load_later));
        }
    }

    /**
     * 显示网络（以及其他级别的）错误
     *
     * @param activity activity
     * @param error    error
     */
    @MTPaySuppressFBWarnings("DB_DUPLICATE_SWITCH_CLAUSES")
    public static void showPayErrorDialog(final Activity activity, final Exception error) {
        if (activity == null || error == null) return;
        if (error instanceof PayException) {
            final PayException e = (PayException) error;
            switch (e.getLevel()) {
                case 1:
                    // Only the message is shown, with no error code.
                    DialogUtils.showToast(activity, e.getMessage());
                    break;
                case 2:
                case 3:
                    // Unlike showPayError, this dialog carries no error code.
                    new PayDialog.ActivityDialogBuilder(activity).setMessage(error.getMessage()).build().show();
                    break;

                default:
                    DialogUtils.showToast(activity, e.getMessage());
                    break;
            }
        } else {
            DialogUtils.showToast(activity, activity.getString(R.string.paybase__error_msg_load_later));
        }
    }

    public static boolean isLevelFiveError(Exception error) {
        // A null error fails the instanceof test, so it yields false.
        if (error instanceof PayException) {
            final PayException e = (PayException) error;
            return e.getLevel() == 5;
        } else {
            return false;
        }
    }
}
