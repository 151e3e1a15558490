package com.meituan.android.qcsc.business.order.journey;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps the cancel-reason screen's submit button and counter in step with the text: the button
 * is enabled only when the text holds more than blanks, and the counter shows "length/max".
 */
public class ContentTextWatcher implements TextWatcher {
    public static final int MAX_LENGTH = 100;

    private final OrderCancelReasonActivity activity;

    public ContentTextWatcher(OrderCancelReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString();
        OrderCancelReasonActivity.setWriteEnabledOf(activity, text.trim().length() > 0);
        TextView countView = OrderCancelReasonActivity.getContentCountView(activity);
        if (countView != null) {
            countView.setText(text.length() + "/" + MAX_LENGTH);
        }
    }
}
