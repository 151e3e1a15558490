package com.meituan.android.paybase.widgets.bankcard;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * The background colours of a bank card drawn from the colour the server gives the card.
 */
public final class BankCardColorUtils {

    private BankCardColorUtils() {
    }

    /**
     * The two ends of a card's gradient: the server's colour ("#rrggbb", or two of them joined by
     * a comma for the start and the end); the given ends when it has none or cannot be read.
     */
    public static int[] getGradientColors(String backgroundColor, int defaultStart, int defaultEnd) {
        if (TextUtils.isEmpty(backgroundColor)) {
            return new int[]{defaultStart, defaultEnd};
        }
        String[] parts = backgroundColor.split(",");
        try {
            int start = Color.parseColor(parts[0].trim());
            int end = parts.length > 1 ? Color.parseColor(parts[1].trim()) : start;
            return new int[]{start, end};
        } catch (IllegalArgumentException e) {
            return new int[]{defaultStart, defaultEnd};
        }
    }
}
