package com.sankuai.xm.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows and dismisses dialogs only while their activity is alive, so a late call after the
 * activity finished does not throw.
 */
public class ListSearchView {

    public static void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || !isAlive(dialog.getContext())) {
            return;
        }
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already removed with its activity.
        }
    }

    private static boolean isAlive(Context context) {
        Activity activity = ActivityUtils.getActivity(context);
        return activity == null || !activity.isFinishing();
    }
}
