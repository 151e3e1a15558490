package com.meituan.passport;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * Shows the "sign in again" dialog when the server reports that the sign-in is no longer valid;
 * one dialog at a time.
 */
public class LoginTipsDialogHelper {

    public static final int CODE_UNAUTHORIZED = 401;

    private static final LoginTipsDialogHelper INSTANCE = new LoginTipsDialogHelper();

    private AlertDialog dialog;

    public static LoginTipsDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the dialog on the activity; the message given wins over the default text of the code.
     * The positive button opens the sign-in screen; dismissListener, when given, hears the close.
     */
    public void show(final Activity activity, int code, String message, String username, String url,
                     final DialogInterface.OnDismissListener dismissListener, int from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing() && !isGone(dialog.getOwnerActivity())) {
            return;
        }
        String text = message;
        if (TextUtils.isEmpty(text)) {
            text = activity.getString(code == CODE_UNAUTHORIZED
                    ? R.string.passport_login_tips_expired : R.string.passport_login_tips_relogin);
        }
        if (!TextUtils.isEmpty(username)) {
            text = username + "\n" + text;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.passport_login_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        UserCenter.getInstance(activity).startLoginActivity(activity);
                    }
                })
                .setNegativeButton(PassportResources.LoginStrings.passport_cancel, null)
                .create();
        dialog.setOwnerActivity(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                if (dismissListener != null) {
                    dismissListener.onDismiss(d);
                }
            }
        });
        dialog.show();
    }

    private static boolean isGone(Activity owner) {
        return owner != null && owner.isDestroyed();
    }
}
