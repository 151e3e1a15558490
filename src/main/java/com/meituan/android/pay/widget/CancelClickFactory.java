package com.meituan.android.pay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A guide pop-up over a screen: an image, a text and two buttons side by side. Each button runs
 * its listener (which closes the pop-up through getDialog when it wants to). The pop-up is a
 * dialog over the activity's window, so the view given (that window's root) is not read.
 */
public class CancelClickFactory {

    private final Dialog dialog;
    private final ImageView imageView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public CancelClickFactory(Activity activity, View anchor) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(activity);
        root.addView(imageView);
        contentView = new TextView(activity);
        contentView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, padding, padding, padding);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(activity);
        leftButton = button(activity, buttons);
        rightButton = button(activity, buttons);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView button(Activity activity, LinearLayout parent) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(0, padding, 0, padding);
        parent.addView(button, new LinearLayout.LayoutParams(0, -2, 1.0f));
        return button;
    }

    public CancelClickFactory setImage(int resId) {
        imageView.setImageResource(resId);
        return this;
    }

    public CancelClickFactory setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public CancelClickFactory setLeftText(String text) {
        leftButton.setText(text);
        return this;
    }

    public CancelClickFactory setRightText(String text) {
        rightButton.setText(text);
        return this;
    }

    public CancelClickFactory setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        return this;
    }

    public CancelClickFactory setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }
}
