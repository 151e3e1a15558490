/*
 * Builds a vertical dialog body whose message view comes first, so every button added later stacks
 * beneath it in call order; the setters return the view for chaining.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog body: a message on top and a column of buttons below it, one per choice, in the order
 * they are added.
 */
public class MessageButtonsView extends LinearLayout {

    private final TextView messageView;

    public MessageButtonsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        messageView = new TextView(context);
        // Added before any button, which keeps the message at the top.
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public MessageButtonsView setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageButtonsView setMessage(@StringRes int message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Each call appends one full-width button; nothing stops the same text being added twice, and
     * buttons are never removed.
     */
    public MessageButtonsView addButton(@StringRes int text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }
}
