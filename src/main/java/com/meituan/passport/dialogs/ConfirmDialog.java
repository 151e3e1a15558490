/*
 * A dialog fragment set up through its public fields, usually via Builder; onCreateDialog turns
 * them into an AlertDialog when it is shown. The message comes from message or from messageRes.
 * With useCustomLayout and a layoutId, the inflated layout gets the message and debug text added
 * as TextViews; otherwise the builder's plain message area is used. A button tap forwards the
 * clicked Button to the View listeners, and a cancel goes to closeListener.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

/**
 * A question with a message and one or two buttons (positive, negative); a custom layout, when
 * asked for, holds the message (and, in debug mode, a debug text).
 */
public class ConfirmDialog extends DialogFragment {

    public String title;
    public CharSequence message;
    /**
     * A string resource, read only when message is null; 0 means no resource.
     */
    public int messageRes;
    public boolean showMessage = true;
    public int messageAlignment = View.TEXT_ALIGNMENT_GRAVITY;
    public String positiveText;
    public String negativeText;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    /** Told when the dialog is closed without a button (back or a touch outside). */
    public ClickListener closeListener;
    /**
     * The negative button is added only when this is above 1, so a value of 1 gives a single
     * button even when negativeText is set.
     */
    public int buttonCount = 2;
    public int layoutId;
    public boolean useCustomLayout;
    public Map<String, Object> agreementInfo;
    public String debugText;
    public boolean showDebugText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // message wins over messageRes. For example, with both set, message is shown; with neither
        // set, text stays null and no message is shown.
        CharSequence text = message != null ? message : (messageRes != 0 ? getString(messageRes) : null);
        // Both the flag and a nonzero layout id are needed; otherwise the builder's own message
        // area is used.
        if (useCustomLayout && layoutId != 0) {
            // Inflated with no parent because the alert dialog supplies its own container.
            View content = LayoutInflater.from(getActivity()).inflate(layoutId, null, false);
            // Extra views are added only when the root is a ViewGroup. A layout whose root is a
            // single view is shown as it is, without the message or debug text.
            if (content instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) content;
                if (showMessage && text != null) {
                    TextView messageView = new TextView(getActivity());
                    messageView.setText(text);
                    messageView.setTextAlignment(messageAlignment);
                    group.addView(messageView);
                }
                // Debug text appears only in the custom layout, placed after the message.
                if (showDebugText && !TextUtils.isEmpty(debugText)) {
                    TextView debugView = new TextView(getActivity());
                    debugView.setText(debugText);
                    group.addView(debugView);
                }
            }
            builder.setView(content);
        } else if (showMessage && text != null) {
            builder.setMessage(text);
        }
        // A null text means no button of that kind. AlertDialog still dismisses itself after
        // running a button's handler.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> click(dialog, which, positiveListener));
        }
        if (buttonCount > 1 && negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> click(dialog, which, negativeListener));
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (closeListener != null) {
            closeListener.onClick();
        }
    }

    public interface ClickListener {
        void onClick();
    }

    /**
     * Looks up the pressed Button by which and hands it to the listener, so ordinary View
     * listeners can serve as dialog buttons.
     */
    private static void click(DialogInterface dialog, int which, View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(((AlertDialog) dialog).getButton(which));
        }
    }

    public static class Builder {
        /**
         * Each Builder fills one ConfirmDialog instance, and build returns that same instance, so
         * setters called after build still change it.
         */
        private final ConfirmDialog dialog = new ConfirmDialog();

        public static Builder create() {
            return new Builder();
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMessage(int messageRes) {
            dialog.messageRes = messageRes;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            dialog.showMessage = showMessage;
            return this;
        }

        public Builder setMessageAlignment(int alignment) {
            dialog.messageAlignment = alignment;
            return this;
        }

        public Builder setPositiveText(String text) {
            dialog.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            dialog.negativeText = text;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            dialog.negativeListener = listener;
            return this;
        }

        public Builder setButtonCount(int count) {
            dialog.buttonCount = count;
            return this;
        }

        public Builder setCloseListener(ClickListener listener) {
            dialog.closeListener = listener;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            dialog.layoutId = layoutId;
            return this;
        }

        public Builder setUseCustomLayout(boolean useCustomLayout) {
            dialog.useCustomLayout = useCustomLayout;
            return this;
        }

        public Builder setAgreementInfo(Map<String, Object> agreementInfo) {
            dialog.agreementInfo = agreementInfo;
            return this;
        }

        public Builder setDebugText(String debugText) {
            dialog.debugText = debugText;
            return this;
        }

        public Builder setShowDebugText(boolean show) {
            dialog.showDebugText = show;
            return this;
        }

        public ConfirmDialog build() {
            return dialog;
        }
    }
}
