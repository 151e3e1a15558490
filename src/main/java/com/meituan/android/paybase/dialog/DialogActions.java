package com.meituan.android.paybase.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * The pieces of the pay library's two-button dialogs: the button callback, the button look and
 * the builder that collects the texts and callbacks.
 */
public final class DialogActions {

    private DialogActions() {
    }

    /**
     * A button of the dialog; it is given the dialog, which it may dismiss.
     */
    public interface DialogButton {
        void onClickButton(Dialog dialog);
    }

    /**
     * The highlighted line of a dialog; it is given the dialog and the line's text.
     */
    public interface HighlightClickListener {
        void onHighlightedMsgClick(Dialog dialog, String text);
    }

    /**
     * SAME: both buttons look alike; DIFF: the positive button stands out.
     */
    public enum ButtonStyle {
        SAME, DIFF
    }

    /**
     * Collects a dialog's texts and buttons for a screen; build() makes the dialog.
     */
    public abstract static class Builder {
        public final Activity activity;
        public String title;
        public String message;
        public String negativeText;
        public DialogButton negativeButton;
        public String positiveText;
        public DialogButton positiveButton;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public ButtonStyle buttonStyle = ButtonStyle.SAME;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogButton button) {
            this.negativeText = text;
            this.negativeButton = button;
            return this;
        }

        public Builder setPositiveButton(String text, DialogButton button) {
            this.positiveText = text;
            this.positiveButton = button;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setButtonStyle(ButtonStyle buttonStyle) {
            this.buttonStyle = buttonStyle;
            return this;
        }

        public abstract Dialog build();
    }
}
