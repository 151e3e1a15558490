/*
 * Shows an AgreementBean as one line of text, prefix then name, that opens the agreement's URL
 * when tapped and does nothing when there is no URL.
 */
package com.meituan.android.paybase.widgets.agreement;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.android.paybase.utils.WebNavigator;

/**
 * One agreement line of a pay row: its prefix, then its name, which opens the agreement's link.
 */
public class AgreementView extends TextView {

    public AgreementView(Context context) {
        super(context);
    }

    public AgreementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAgreement(AgreementBean agreement) {
        // Clearing text and listener keeps a reused view from showing or opening an earlier
        // agreement.
        if (agreement == null) {
            setText("");
            setOnClickListener(null);
            return;
        }
        // Null parts count as empty: prefix "Read " with a null name shows "Read ".
        setText((agreement.getAgreementPrefix() == null ? "" : agreement.getAgreementPrefix())
                + (agreement.getAgreementName() == null ? "" : agreement.getAgreementName()));
        // Without a link, any earlier listener is removed, so a tap does nothing.
        if (TextUtils.isEmpty(agreement.getAgreementUrl())) {
            setOnClickListener(null);
        } else {
            // The URL is read from the bean at tap time, not when the listener is set.
            setOnClickListener(v -> WebNavigator.openUrl(getContext(), agreement.getAgreementUrl()));
        }
    }
}
