/*
 * A small builder over SimpleDialog.Builder for a title, a message and two buttons; each setter
 * passes its arguments straight through and returns this for chaining, and build returns what
 * SimpleDialog.Builder.create gives.
 */
package com.meituan.android.qcsc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A prompt with a title, a message and two buttons, built on {@link SimpleDialog}.
 */
public final class QcsDialog {

    /**
     * Private, so callers outside this class use only the nested Builder.
     */
    private QcsDialog() {
    }

    public static class Builder {
        /**
         * Public, so callers can set options this wrapper lacks; both paths configure the same
         * SimpleDialog.Builder.
         */
        public SimpleDialog.Builder builder;

        public Builder(Context context) {
            builder = new SimpleDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitleText(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessageText(message);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButtonText(text, listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButtonText(text, listener);
            return this;
        }

        public Dialog build() {
            return builder.create();
        }
    }
}
