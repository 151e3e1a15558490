package com.meituan.android.paycommon.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.PayLogger;

/**
 * Tells the user that a pay request of a page failed.
 */
public final class ErrorHandler {

    private static final String EXTRA_FINISH = "pay_error_finish";

    private ErrorHandler() {
    }

    /**
     * Logs the error under the page's name and shows its message (or a general one) as a toast.
     */
    public static void handleException(Activity activity, Exception error, Class<?> pageClass) {
        String message = error == null ? null : error.getMessage();
        PayLogger.error("ErrorHandler_" + (pageClass == null ? "" : pageClass.getSimpleName()), message);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(android.R.string.httpErrorBadUrl)
                : message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the user back to a page below in the task (the screens above it close) and asks it to
     * close as well: the page reads that with {@link #shouldFinish}.
     */
    public static void backToActivity(Activity activity, Class<?> pageClass) {
        Intent intent = new Intent(activity, pageClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_FINISH, true);
        activity.startActivity(intent);
    }

    /**
     * Whether the intent that brought a page back asks it to close ({@link #backToActivity}).
     */
    public static boolean shouldFinish(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FINISH, false);
    }

    /**
     * Whether a page may show the error's message itself, in its own tip: a pay error of level 1,
     * the one the pay error handlers only toast (levels 2 and 3 take a dialog).
     */
    public static boolean isShowable(Exception error) {
        return error instanceof PayException && ((PayException) error).getLevel() == 1;
    }
}
