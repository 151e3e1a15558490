package com.meituan.android.paybase.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.android.paybase.dialog.DialogUtils;

/**
 * The dialog builders of the pay library.
 */
public final class builder {

    private builder() {
    }

    /**
     * Builds the dialog of a screen as an alert with the message (the server's error code in
     * brackets after it, a detail line under it) and the two buttons: negative is the left
     * (minor) one, positive the right (main) one, a single button the right one; a button gets
     * the dialog when tapped.
     */
    public static class ActivityDialogBuilder extends DialogActions.Builder {

        public String errorCode;
        public String subMessage;
        public int level;
        public String analyticsId;
        public String highlightedMessage;
        public int highlightedColor;
        public DialogActions.HighlightClickListener highlightClickListener;
        public boolean autoDismiss = true;

        public ActivityDialogBuilder(Activity activity) {
            super(activity);
        }

        @Override
        public ActivityDialogBuilder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public ActivityDialogBuilder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public ActivityDialogBuilder setNegativeButton(String text, DialogActions.DialogButton button) {
            super.setNegativeButton(text, button);
            return this;
        }

        @Override
        public ActivityDialogBuilder setPositiveButton(String text, DialogActions.DialogButton button) {
            super.setPositiveButton(text, button);
            return this;
        }

        @Override
        public ActivityDialogBuilder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public ActivityDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            super.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return this;
        }

        public ActivityDialogBuilder setLeftButton(String text, DialogActions.DialogButton button) {
            return setNegativeButton(text, button);
        }

        public ActivityDialogBuilder setRightButton(String text, DialogActions.DialogButton button) {
            return setPositiveButton(text, button);
        }

        public ActivityDialogBuilder setButton(String text, DialogActions.DialogButton button) {
            return setPositiveButton(text, button);
        }

        /** Whether the right (positive) button stands out from the left one. */
        public ActivityDialogBuilder setRightButtonHighlighted(boolean highlighted) {
            setButtonStyle(highlighted ? DialogActions.ButtonStyle.DIFF : DialogActions.ButtonStyle.SAME);
            return this;
        }

        /** The page id the dialog is reported under; kept with the dialog, not read. */
        public ActivityDialogBuilder setAnalyticsId(String analyticsId) {
            this.analyticsId = analyticsId;
            return this;
        }

        public ActivityDialogBuilder setContent(String content) {
            return setMessage(content);
        }

        /**
         * Whether a tapped button closes the dialog; the alert closes on a button by itself, so the
         * flag is kept with the dialog, not read.
         */
        public ActivityDialogBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public PayDialog create() {
            return new PayDialog(build());
        }

        /** The server's error code, shown in brackets after the message. */
        public ActivityDialogBuilder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /** The level of the server error that the dialog tells of (PayException.getLevel). */
        public ActivityDialogBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        /** A detail line under the message. */
        public ActivityDialogBuilder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        /** A line under the message in its own colour; a tap on it goes to the listener. */
        public ActivityDialogBuilder setHighlightedMessage(String text, int color, DialogActions.HighlightClickListener listener) {
            this.highlightedMessage = text;
            this.highlightedColor = color;
            this.highlightClickListener = listener;
            return this;
        }

        @Override
        public Dialog build() {
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(errorCode)) {
                message = DialogUtils.withCode(message, errorCode);
                errorCode = null;
            }
            if (!TextUtils.isEmpty(subMessage)) {
                message = TextUtils.isEmpty(message) ? subMessage : message + "\n" + subMessage;
                subMessage = null;
            }
            AlertDialog.Builder alert = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
            if (negativeText != null) {
                alert.setNegativeButton(negativeText, (dialog, which) -> click(negativeButton, dialog));
            }
            if (positiveText != null) {
                alert.setPositiveButton(positiveText, (dialog, which) -> click(positiveButton, dialog));
            }
            TextView highlighted = null;
            if (!TextUtils.isEmpty(highlightedMessage)) {
                highlighted = new TextView(activity);
                highlighted.setText(highlightedMessage);
                highlighted.setTextColor(highlightedColor);
                int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
                highlighted.setPadding(padding, 0, padding, 0);
                alert.setView(highlighted);
            }
            AlertDialog dialog = alert.create();
            if (highlighted != null && highlightClickListener != null) {
                final DialogActions.HighlightClickListener listener = highlightClickListener;
                final String text = highlightedMessage;
                highlighted.setOnClickListener(v -> listener.onHighlightedMsgClick(dialog, text));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private static void click(DialogActions.DialogButton button, DialogInterface dialog) {
            if (button != null) {
                button.onClickButton((Dialog) dialog);
            }
        }
    }
}
