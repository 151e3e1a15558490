package com.meituan.android.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.model.bean.ConfirmButton;
import com.meituan.android.pay.model.bean.ForeignCardGuide;
import com.meituan.android.paybase.utils.DensityUtils;

/**
 * Asks which kind of card was entered: the guide's tip, its top button for a card of a bank at
 * home, its bottom button for a foreign (or Hong Kong, Macao, Taiwan) card. A choice closes it
 * and hands the button's url to the listener.
 */
public class ForeignCardDialog extends Dialog {

    public interface OnBankSelectListener {
        void onDomesticBankSelected(String url);

        void onForeignBankSelected(String url);
    }

    public ForeignCardDialog(Context context, ForeignCardGuide guide, OnBankSelectListener listener) {
        super(context);
        int padding = DensityUtils.dpToPx(context, 16.0f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(context);
        tip.setText(guide.getTip());
        layout.addView(tip);
        layout.addView(createButton(context, guide.getTopButton(), url -> listener.onDomesticBankSelected(url)));
        layout.addView(createButton(context, guide.getBottomButton(), url -> listener.onForeignBankSelected(url)));
        setContentView(layout);
    }

    private Button createButton(Context context, ConfirmButton confirmButton, UrlListener listener) {
        Button button = new Button(context);
        button.setText(confirmButton.getButtonName());
        button.setOnClickListener(v -> {
            dismiss();
            listener.onUrl(confirmButton.getButtonUrl());
        });
        return button;
    }

    private interface UrlListener {
        void onUrl(String url);
    }
}
