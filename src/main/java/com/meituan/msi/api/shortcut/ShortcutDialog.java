/*
 * A message dialog with optional title, message and up to two text buttons, inflated from
 * msi_message_dialog in the constructor. Builder collects texts and one listener, and build
 * applies them in order. Each setter hides its view when given empty text, and
 * updateBottomVisibility hides the whole button row when both button texts are empty. show and
 * dismiss catch and drop any exception from the base Dialog.
 */
package com.meituan.msi.api.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.msi.need.R;

public class ShortcutDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    public TextView leftButton;
    public TextView rightButton;
    public LinearLayout bottomContainer;


    /**
     * setCancelable controls whether back press or an outside touch can close the dialog. Views
     * are inflated here, so setters are usable right after construction.
     */
    public ShortcutDialog(@NonNull Context context, boolean cancellable) {
        super(context, R.style.msiShortCutDialog);
        setCancelable(cancellable);
        initViews(context);
    }

    /**
     * The setters dereference these fields, so this must run before any setter; the constructor
     * guarantees that.
     */
    public final void initViews(Context context) {
        View contentView = View.inflate(context, R.layout.msi_message_dialog, null);
        titleView = contentView.findViewById(R.id.message_dialog_title);
        messageView = contentView.findViewById(R.id.message_dialog_message);
        leftButton = contentView.findViewById(R.id.message_dialog_left_view);
        rightButton = contentView.findViewById(R.id.message_dialog_right_view);
        bottomContainer = contentView.findViewById(R.id.message_dialog_bottom_container);
        setContentView(contentView);
    }

    /**
     * Empty text hides the button but keeps any listener attached earlier. A null listener turns
     * clicks into no-ops.
     */
    public void setLeftButton(final String leftText, final ButtonClickListener listener) {
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            return;
        }
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLeftClick(ShortcutDialog.this);
                }
            }
        });
    }

    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * Same rules as setLeftButton, but it reports to onRightClick.
     */
    public void setRightButton(final String rightText, final ButtonClickListener listener) {
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
            return;
        }
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRightClick(ShortcutDialog.this);
                }
            }
        });
    }

    /**
     * This overloads Dialog.setTitle with a String parameter and writes to the layout's own title
     * view; String arguments bind to this version.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Takes the same texts as the buttons, so the row is hidden only when neither button would
     * show.
     */
    public void updateBottomVisibility(String leftText, String rightText) {
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unset texts stay null and hide their views. context must be set before build, because the
     * constructor inflates with it.
     */
    public static class Builder {
        public Context context;
        public String leftText;
        public String rightText;
        public String title;
        public String message;

        public ButtonClickListener listener;

        public ShortcutDialog build() {
            // Always built non-cancellable, so closing is left to the button listener or to code
            // calling dismiss.
            ShortcutDialog dialog = new ShortcutDialog(context, false);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setLeftButton(leftText, listener);
            // One listener serves both buttons; the side is told apart by which method is called.
            dialog.setRightButton(rightText, listener);
            dialog.updateBottomVisibility(leftText, rightText);
            return dialog;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    public interface ButtonClickListener {
        void onLeftClick(ShortcutDialog dialog);
        void onRightClick(ShortcutDialog dialog);
    }

    /**
     * Exceptions from Dialog.dismiss are caught and ignored, so the caller gets no signal when
     * closing fails.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Exceptions from Dialog.show are caught and ignored, so the caller cannot tell whether the
     * dialog appeared.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

}
