/*
 * A dialog of one or two buttons for opening a mocked scene's page. With MRN enabled there are
 * two, for the installed bundle and the online one; otherwise a single plain open button. Any
 * button dismisses the dialog and tells the listener which choice was made.
 */
package com.meituan.android.uitool.biz.mock.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.android.uitool.utils.DisplayUtils;

/**
 * Asks to open the page of the mocked scene: an MRN page can be opened on its online bundle or on
 * the installed one, any other page just opens.
 */
public class OpenUrlDialog extends Dialog {

    public interface UrlClickListener {
        /**
         * forOnline is true only for the online-bundle button that appears when MRN is enabled.
         */
        void onClick(View v, boolean forOnline);
    }

    public OpenUrlDialog(Context context) {
        super(context);
    }

    public static class UrlDialogBuilder {
        private final Context context;
        /**
         * The default is false, which gives the single plain open button.
         */
        private boolean mrnEnabled;
        private UrlClickListener listener;

        public UrlDialogBuilder(Context context) {
            this.context = context;
        }

        public UrlDialogBuilder setMrnEnabled(boolean mrnEnabled) {
            this.mrnEnabled = mrnEnabled;
            return this;
        }

        public UrlDialogBuilder setOnClickListener(UrlClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds fresh content, so buttons refer to the dialog made by that same call.
         */
        public OpenUrlDialog create() {
            final OpenUrlDialog dialog = new OpenUrlDialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            int padding = DisplayUtils.dp2px(16f);
            content.setPadding(padding, padding, padding, padding);
            // The first button always reports forOnline false. With MRN it reads as the
            // installed-bundle choice, and without MRN as a plain open.
            content.addView(button(dialog, mrnEnabled ? "打开（本地包）" : "打开页面", false));
            if (mrnEnabled) {
                // The online-bundle button exists only when MRN is enabled and always reports
                // forOnline true.
                content.addView(button(dialog, "打开（线上包）", true));
            }
            dialog.setContentView(content);
            return dialog;
        }

        private Button button(final Dialog dialog, String text, final boolean forOnline) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so it closes even if the
                    // listener opens another page.
                    dialog.dismiss();
                    // Without a listener a click still closes the dialog and does nothing else.
                    if (listener != null) {
                        listener.onClick(v, forOnline);
                    }
                }
            });
            return button;
        }
    }
}
