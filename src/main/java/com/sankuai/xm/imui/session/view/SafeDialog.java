/*
 * Subclasses the support library's AlertDialog for the chat UI; its Builder hands the context and
 * an optional theme to AlertDialog.Builder and adds nothing.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The chat UI's alert dialog.
 */
public class SafeDialog extends AlertDialog {

    protected SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * themeResId goes to AlertDialog.Builder unchanged and picks the dialog's theme.
         */
        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
