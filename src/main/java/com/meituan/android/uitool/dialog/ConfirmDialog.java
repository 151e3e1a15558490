/*
 * Builds a dialog in code as one vertical column: a hidden close icon, a hidden title, the
 * message, then a row holding the negative and positive buttons, both hidden until bound. Setters
 * on the dialog show or hide parts and change single paddings. Every button goes through one
 * binding step that runs the caller's listener first and then may dismiss.
 */
package com.meituan.android.uitool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.uitool.utils.DisplayUtils;

/**
 * The tool's confirm dialog: an optional title, a message and up to two buttons. A button closes
 * the dialog after running its listener.
 */
public class ConfirmDialog extends Dialog {

    /**
     * The views are public so callers can style them directly after construction.
     */
    public final LinearLayout contentView;
    public final TextView titleView;
    public final TextView messageView;
    public final Button positiveButton;
    public final Button negativeButton;
    public final ImageView closeButton;

    public ConfirmDialog(Context context) {
        super(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        // All four sides start at 16dp; the single-side padding setters below change one side and
        // keep the other three as they are.
        int padding = DisplayUtils.dp2px(16);
        contentView.setPadding(padding, padding, padding, padding);

        closeButton = new ImageView(context);
        closeButton.setVisibility(View.GONE);
        // Closing with this icon dismisses without running any button listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.addView(closeButton);

        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        titleView.setGravity(Gravity.CENTER);
        contentView.addView(titleView);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        contentView.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        // Width 0 with weight 1 gives each visible button an equal share of the row; a GONE button
        // takes no room, so a single bound button spans the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        contentView.addView(buttons);

        setContentView(contentView);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        // Only null hides the title; an empty string keeps it visible with no text.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentPaddingLeft(int left) {
        contentView.setPadding(left, contentView.getPaddingTop(), contentView.getPaddingRight(), contentView.getPaddingBottom());
    }

    public void setContentPaddingRight(int right) {
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), right, contentView.getPaddingBottom());
    }

    public void setContentPaddingTop(int top) {
        contentView.setPadding(contentView.getPaddingLeft(), top, contentView.getPaddingRight(), contentView.getPaddingBottom());
    }

    public void setContentPaddingBottom(int bottom) {
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), bottom);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        // Closes the dialog after the listener runs, the same as the three-argument form with
        // dismiss true.
        bindButton(positiveButton, text, listener, true);
    }

    /**
     * With dismiss false the dialog stays open after the listener ran (the listener closes it).
     */
    public void setPositiveButton(String text, View.OnClickListener listener, boolean dismiss) {
        bindButton(positiveButton, text, listener, dismiss);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeButton, text, listener, true);
    }

    /**
     * A view of the caller's shown under the message.
     */
    public void setCustomView(View view) {
        // Each call inserts right after the message, so the most recent view sits directly under
        // it: add A then B and the order is message, B, A, buttons.
        contentView.addView(view, contentView.indexOfChild(messageView) + 1);
    }

    /**
     * Binding makes the button visible and replaces any click listener set before, so calling a
     * setter twice keeps only the last listener.
     */
    private void bindButton(Button button, String text, final View.OnClickListener listener, final boolean dismiss) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only dismisses, or does nothing when
                // dismiss is false.
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
    }
}
