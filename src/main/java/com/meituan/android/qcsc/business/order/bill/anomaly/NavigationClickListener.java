package com.meituan.android.qcsc.business.order.bill.anomaly;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The toolbar's back of the anomaly bill: the order's cancel state is dropped and the page goes
 * back to the idle layer.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BillAnomalyFragment fragment;

    public NavigationClickListener(BillAnomalyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BillAnomalyFragment.handleCancelClick(fragment, view);
    }
}
