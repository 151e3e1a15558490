package com.meituan.android.paybase.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * The short message of the pay pages; its type tells a success from a failure (the system toast
 * shows both alike).
 */
public final class PayToast {

    /**
     * The kinds of message: a done step, or one that failed.
     */
    public enum ToastType {
        TOAST_TYPE_SUCCESS, TOAST_TYPE_EXCEPTION
    }

    private PayToast() {
    }

    /** A plain message, neither success nor failure. */
    public static void show(Context context, String message) {
        show(context, message, null);
    }

    public static void show(Context context, String message, ToastType type) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
