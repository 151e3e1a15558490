package com.meituan.android.paybase.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

/**
 * Messages of the payment screens: dialogs with one confirm button, and toasts.
 */
public class DialogUtils {

    public static final String CONFIRM = "确定";

    /** The kind of a toast, which picks the icon shown above its text. */
    public enum ToastType {
        TOAST_TYPE_SUCCESS, TOAST_TYPE_EXCEPTION
    }

    public static void showMessage(Activity activity, String message) {
        showMessage(activity, message, false);
    }

    /** Shows message in a dialog; with finishActivity, closing it finishes activity too. */
    public static void showMessage(final Activity activity, String message, final boolean finishActivity) {
        showMessageWithTitle(activity, message, null, finishActivity);
    }

    public static void showMessageWithTitle(Activity activity, String message, String title) {
        showMessageWithTitle(activity, message, title, false);
    }

    public static void showMessageWithCode(Activity activity, String message, Object code) {
        showMessage(activity, withCode(message, code == null ? null : String.valueOf(code)), false);
    }

    public static void showErrorDialog(Activity activity, String message, String code) {
        showMessage(activity, withCode(message, code), false);
    }

    private static void showMessageWithTitle(final Activity activity, String message, String title, final boolean finishActivity) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(CONFIRM, (dialog, which) -> {
                    dialog.dismiss();
                    if (finishActivity) {
                        activity.finish();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, 0L);
    }

    public static void showToast(Context context, int messageRes) {
        if (context != null) {
            showToast(context, context.getString(messageRes));
        }
    }

    /** A toast of message; a duration over 2 seconds makes it a long one. */
    public static void showToast(Context context, String message, long durationMs) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, durationMs > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithCode(Context context, String message, String code) {
        showToast(context, withCode(message, code));
    }

    /** A toast of message, long when isLong. */
    public static void showTip(Context context, String message, boolean isLong) {
        showToast(context, message, isLong ? 3500L : 0L);
    }

    /** The message with the code in brackets after it, when both are given. */
    public static String withCode(String message, String code) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(message)) {
            return message;
        }
        return message + "(" + code + ")";
    }

    /** The text with the first occurrence of highlight in color; the plain text when it has none. */
    public static CharSequence buildHighlightText(String text, String highlight, int color) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(highlight) || !text.contains(highlight)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(highlight);
        spannable.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
