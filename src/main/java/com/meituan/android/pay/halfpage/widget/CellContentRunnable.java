package com.meituan.android.pay.halfpage.widget;

import android.text.Layout;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Run once a cell has been laid out: content that takes more than one line is cut to one line
 * with an ellipsis at its end.
 */
public final class CellContentRunnable implements Runnable {

    private final TextView contentView;

    private CellContentRunnable(TextView contentView) {
        this.contentView = contentView;
    }

    public static Runnable create(TextView contentView) {
        return new CellContentRunnable(contentView);
    }

    @Override
    public void run() {
        Layout layout = contentView.getLayout();
        if (layout != null && layout.getLineCount() > 1) {
            contentView.setMaxLines(1);
            if (contentView.getEllipsize() == null) {
                contentView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
}
