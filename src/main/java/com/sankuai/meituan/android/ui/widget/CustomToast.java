/*
 * Builds a toast whose custom view is a vertical, horizontally centred LinearLayout holding a
 * white TextView with the given text, and which shows centred on screen. make creates it, the
 * chained setters change that same layout, and show displays the wrapped Toast.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an icon over its text, on a background of the caller's.
 */
public class CustomToast {

    private final Toast toast;
    private final LinearLayout layout;

    private CustomToast(Activity activity, CharSequence text, int duration) {
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        layout.addView(textView);
        toast = new Toast(activity);
        // The caller's duration is passed to Toast.setDuration unchanged.
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
    }

    public static CustomToast make(Activity activity, CharSequence text, int duration) {
        return new CustomToast(activity, text, duration);
    }

    public CustomToast setBackgroundResource(int resId) {
        layout.setBackgroundResource(resId);
        return this;
    }

    public CustomToast setIconView(View icon) {
        // Index 0 puts the icon above the text. Each call inserts at the top again, so after two
        // calls the later icon sits first.
        layout.addView(icon, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public CustomToast setPadding(int horizontal, int vertical) {
        // The same padding goes on the left and right, and on the top and bottom: setPadding(24,
        // 12) gives 24, 12, 24, 12.
        layout.setPadding(horizontal, vertical, horizontal, vertical);
        return this;
    }

    public void show() {
        toast.show();
    }
}
