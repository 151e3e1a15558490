/*
 * A dialog whose view is built in code when it is created: a vertical, centred column of the icon
 * from the given resource, an indeterminate spinner, then the message text. The icon and text are
 * fixed in the constructor and only read in onCreate, so changing them needs a new dialog.
 */
package com.meituan.android.paybase.dialog.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pay's loading dialog: the wallet's icon, a spinner and the loading text.
 */
public class ProgressDialog extends Dialog {
    private final int iconRes;
    private final String message;

    public ProgressDialog(Context context, int iconRes, String message) {
        super(context);
        this.iconRes = iconRes;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16 dp in pixels: a density of 2.0 gives 32 px on each side; the cast drops any fraction.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        content.addView(icon);
        content.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(message);
        content.addView(text);
        setContentView(content);
    }
}
