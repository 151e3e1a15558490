package com.meituan.android.pay.desk.pack;

import android.view.View;

/**
 * Hears of the taps on a desk component that the page that packs it acts on.
 */
public interface PackCallback {

    /** The row of the selected payment was tapped (its payment list opens next). */
    void onPaymentSelectorClick(View view);
}
