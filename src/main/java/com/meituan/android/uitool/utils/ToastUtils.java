/*
 * Shows toasts and keeps references so they can be taken off later. last holds the toast from the
 * latest show call, and RETAINED holds those passed to retain until cancelAll. cancel reaches only
 * the latest toast, while cancelAll reaches both.
 */
package com.meituan.android.uitool.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Short messages of the tool, shown on the app's context.
 */
public class ToastUtils {

    private static Toast last;
    private static final List<Toast> RETAINED = new ArrayList<>();

    public static Toast show(String message) {
        return show(ActivityUtils.getAppContext(), message);
    }

    public static Toast show(Context context, String message) {
        return show(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast show(Context context, String message, int duration) {
        // A null context shows nothing and returns null, so callers must check the result before
        // using it.
        if (context == null) {
            return null;
        }
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        last = toast;
        return toast;
    }

    public static Toast show(Dialog dialog, String message, int duration) {
        // Uses the app context when there is no dialog.
        return show(dialog == null ? ActivityUtils.getAppContext() : dialog.getContext(), message, duration);
    }

    public static Toast show(View view, String message, int duration) {
        // The view must not be null; this overload has no fallback.
        return show(view.getContext(), message, duration);
    }

    /**
     * Keeps a toast so that cancelAll takes it off even after others were shown.
     */
    public static void retain(Toast toast) {
        if (toast != null) {
            RETAINED.add(toast);
        }
    }

    /**
     * Takes off the last toast shown.
     */
    public static void cancel() {
        if (last != null) {
            last.cancel();
            last = null;
        }
    }

    public static void cancelAll() {
        for (Toast toast : RETAINED) {
            toast.cancel();
        }
        RETAINED.clear();
        // Also cancels the latest toast, which may never have been retained.
        cancel();
    }
}
