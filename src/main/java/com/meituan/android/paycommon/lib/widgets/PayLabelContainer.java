package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paybase.widgets.label.Label;

import java.util.List;

/**
 * A row of a payment's labels (discounts, notes): one small framed text a label.
 */
public class PayLabelContainer extends LinearLayout {

    public PayLabelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the labels in place of those shown before. */
    public void showLabels(List<? extends Label> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        addLabels(labels);
    }

    /** Adds the labels after those shown. */
    public void addLabels(List<? extends Label> labels) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (Label label : labels) {
            TextView text = new TextView(getContext());
            text.setText(label.getContent());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            text.setPadding(padding, 0, padding, 0);
            addView(text);
        }
    }

    /** Shows at most the first {@code max} labels, in place of those shown before. */
    @SuppressWarnings("unchecked")
    public void setLabels(List<? extends Label> labels, int max) {
        showLabels((List<Label>) labels, max);
    }

    /** Shows at most the first {@code maxCount} labels (all when negative), in place of those shown before. */
    public void showLabels(List<Label> labels, int maxCount) {
        showLabels(labels == null || maxCount < 0 || labels.size() <= maxCount ? labels : labels.subList(0, maxCount));
    }
}
