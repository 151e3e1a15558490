/*
 * Shows a bind-card field's help as a padded vertical dialog with a centred title, a body text and
 * one button that only dismisses it. A null help still opens the dialog, with an empty title and
 * body and the default confirm label.
 */
package com.meituan.android.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.HelpInfo;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.utils.DensityUtils;

/**
 * The help of a bind-card field: its title, its text and one button that closes it.
 */
public class HelpDialog extends Dialog {

    public HelpDialog(Context context, HelpInfo help) {
        super(context);
        int padding = DensityUtils.dpToPx(context, 16.0f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // A null help leaves the title empty instead of failing.
        title.setText(help == null ? null : help.getTitle());
        layout.addView(title);
        TextView text = new TextView(context);
        text.setText(help == null ? null : help.getText());
        layout.addView(text);
        Button button = new Button(context);
        // An empty or missing button label falls back to DialogUtils.CONFIRM.
        button.setText(help == null || TextUtils.isEmpty(help.getButton()) ? DialogUtils.CONFIRM : help.getButton());
        // The button does nothing except close the dialog; no result goes back to the caller.
        button.setOnClickListener(v -> dismiss());
        layout.addView(button);
        setContentView(layout);
    }
}
