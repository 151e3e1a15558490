/*
 * Builds a non-cancellable dialog in code: a vertical column of title, message, a column of item
 * lines and the positive and negative buttons, all made once in the constructor and kept as
 * fields. Setters change those views in place and return the same object so calls chain.
 * showDialog, isDialogShowing and dismissDialog pass straight to the wrapped Dialog, so one
 * instance can be refilled and shown again.
 */
package com.meituan.android.yoda.widget.tool;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A reusable dialog of a title, a message, an optional list of lines and two buttons; each setter
 * changes the dialog's content and answers the dialog, {@link #showDialog} shows it.
 */
public class FailDialog {

    private final Dialog dialog;
    private final TextView title;
    private final TextView message;
    private final LinearLayout items;
    private final Button positive;
    private final Button negative;

    public FailDialog(Context context) {
        dialog = new Dialog(context);
        // The back key and taps outside do not close it, so the button listeners the caller sets
        // decide when it goes.
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        message = new TextView(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        positive = new Button(context);
        negative = new Button(context);
        // The order the views are added is their order on screen, top to bottom.
        root.addView(title);
        root.addView(message);
        root.addView(items);
        root.addView(positive);
        root.addView(negative);
        dialog.setContentView(root);
    }

    public FailDialog setMessage(CharSequence text, float textSizeSp) {
        message.setText(text);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return this;
    }

    public FailDialog setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
        return this;
    }

    public FailDialog setPositiveButton(CharSequence text, int textSizeSp, View.OnClickListener listener) {
        return setButton(positive, text, textSizeSp, listener);
    }

    public FailDialog setNegativeButton(CharSequence text, int textSizeSp, View.OnClickListener listener) {
        return setButton(negative, text, textSizeSp, listener);
    }

    /**
     * Shared by both buttons; a new listener replaces the earlier one, and tapping a button does
     * not close the dialog unless its listener calls dismissDialog.
     */
    private FailDialog setButton(Button button, CharSequence text, int textSizeSp, View.OnClickListener listener) {
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        button.setOnClickListener(listener);
        return this;
    }

    /** The lines under the message; none for null. */
    public FailDialog setItems(List<String> lines) {
        // Old lines are dropped first, so a second call replaces the list instead of adding to it.
        items.removeAllViews();
        if (lines != null) {
            for (String line : lines) {
                // One plain TextView per line, in list order.
                TextView item = new TextView(dialog.getContext());
                item.setText(line);
                items.addView(item);
            }
        }
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
