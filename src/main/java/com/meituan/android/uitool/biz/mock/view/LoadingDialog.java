/*
 * A dialog showing a progress spinner over a message, built through Builder. The builder keeps the
 * message and the cancel flag until create lays out the content and applies them.
 */
package com.meituan.android.uitool.biz.mock.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.uitool.utils.DisplayUtils;

/**
 * A wait dialog: a spinner and a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Dialogs can be dismissed unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a new dialog and new views, so one builder can create several
         * independent dialogs.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            // The 20 dp padding is converted to pixels on all four sides.
            int padding = DisplayUtils.dp2px(20f);
            content.setPadding(padding, padding, padding, padding);
            content.addView(new ProgressBar(context));
            TextView messageView = new TextView(context);
            // A message that was never set leaves the text view empty under the spinner.
            messageView.setText(message);
            content.addView(messageView);
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            // The same flag governs both back and outside-touch dismissal, so a non-cancelable
            // dialog ignores both.
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
