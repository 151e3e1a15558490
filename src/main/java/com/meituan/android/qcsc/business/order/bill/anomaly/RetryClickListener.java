package com.meituan.android.qcsc.business.order.bill.anomaly;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The retry of the anomaly bill's error view: the bill loads again.
 */
public final class RetryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BillAnomalyFragment fragment;

    public RetryClickListener(BillAnomalyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BillAnomalyFragment.handlePayClick(fragment, view);
    }
}
