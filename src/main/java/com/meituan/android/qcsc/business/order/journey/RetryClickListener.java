package com.meituan.android.qcsc.business.order.journey;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The reload click of the cancelled-order screen's error view: the screen loads its order again.
 */
public final class RetryClickListener implements View.OnClickListener {
    /**
     * Read by the screen when it makes this listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final JourneyCancelActivity activity;

    public RetryClickListener(JourneyCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        JourneyCancelActivity.onRetryClick(activity, view);
    }
}
