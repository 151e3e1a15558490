/*
 * Keeps one loading-dialog helper per activity, so the same screen gets the same helper back and a
 * non-cancelable system ProgressDialog is shown in a mode. dismissInMode closes it only for the
 * mode that was last shown. A timeout set before showing posts a dismiss on the main looper; each
 * show restarts that timer and each dismiss removes it. Setters return the helper so calls chain,
 * e.g. setTimeout(3000) then showInMode(mode).
 */
package com.meituan.android.paybase.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading dialog of a screen: one per activity, shown in a mode and dismissed in the same
 * mode, or by itself once its timeout has passed.
 */
public final class ProgressDialogHelper {
    /**
     * Keyed by activity and only touched inside the synchronized forActivity, as a WeakHashMap is
     * not thread-safe by itself.
     */
    private static final Map<Activity, ProgressDialogHelper> HELPERS = new WeakHashMap<>();

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can find the very task that postDelayed queued.
     */
    private final Runnable timeoutTask = this::dismiss;
    private BizScene scene = BizScene.CASHIER;
    private long timeoutMs;
    private ProgressDialog dialog;
    private DialogType shownMode;

    private ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ProgressDialogHelper forActivity(Activity activity) {
        ProgressDialogHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new ProgressDialogHelper(activity);
            // A null activity gets a fresh helper on each call that is never stored; its
            // showInMode returns at once.
            if (activity != null) {
                HELPERS.put(activity, helper);
            }
        }
        return helper;
    }

    public ProgressDialogHelper setStyle(BizScene scene) {
        this.scene = scene;
        return this;
    }

    /** Dismisses the dialog by itself after this many milliseconds; 0 waits without end. */
    public ProgressDialogHelper setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public void showInMode(DialogType mode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        // A later show replaces the mode: after showInMode(A) then showInMode(B), dismissInMode(A)
        // leaves the dialog up.
        shownMode = mode;
        dialog.show();
        // Restarts the timer: with 3000 ms, shows at 0 and 1000 ms dismiss at 4000 ms, not 3000.
        handler.removeCallbacks(timeoutTask);
        if (timeoutMs > 0) {
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    public void dismissInMode(DialogType mode) {
        if (shownMode == mode) {
            dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void dismiss() {
        handler.removeCallbacks(timeoutTask);
        // Clearing the mode means that after a timeout, dismissInMode with the mode shown before
        // matches nothing.
        shownMode = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
