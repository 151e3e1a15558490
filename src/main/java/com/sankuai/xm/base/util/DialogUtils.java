package com.sankuai.xm.base.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * Ties the chat UI's dialogs to their activity.
 */
public class DialogUtils {

    /** Lets the dialog belong to the activity (closed with it). */
    public static void attach(Dialog dialog, Activity activity) {
        if (dialog != null && activity != null) {
            dialog.setOwnerActivity(activity);
        }
    }

    public static void dismiss(Dialog dialog) {
        ListSearchView.dismissDialog(dialog);
    }
}
