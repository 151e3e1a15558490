package com.meituan.android.pay.desk.payment.report;

import android.text.TextUtils;

import com.meituan.android.paybase.widgets.label.Label;

import java.util.List;

/**
 * The labels of a payment as the statistics report them.
 */
public final class LabelStatistics {

    private LabelStatistics() {
    }

    /**
     * The ids of the labels that have one, joined by commas; empty without any.
     */
    public static String getLabelIds(List<? extends Label> labels) {
        StringBuilder ids = new StringBuilder();
        if (labels != null) {
            for (Label label : labels) {
                if (label != null && !TextUtils.isEmpty(label.getLabelId())) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(label.getLabelId());
                }
            }
        }
        return ids.toString();
    }
}
