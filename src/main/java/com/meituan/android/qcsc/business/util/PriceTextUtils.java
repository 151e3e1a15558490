package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;

/**
 * Puts prices into text views in the app's wording.
 */
public class PriceTextUtils {

    /**
     * Shows an estimated price given in cents as "about N yuan", N with two decimals.
     */
    public static void setEstimatePrice(Context context, TextView textView, int cents) {
        if (context == null || textView == null) {
            return;
        }
        textView.setText(context.getString(R.string.qcsc_estimate_price_format, PriceFormatter.formatCentsAsYuan(cents)));
    }
}
