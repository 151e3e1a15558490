package com.meituan.android.qcsc.business.transaction.waitrider;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The cancel button of the wait page's driver card: cancels the page's order.
 */
public final class CacheEntry implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final WaitDriverPage page;

    public CacheEntry(WaitDriverPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        WaitDriverPage.cancelOrder(page, view);
    }
}
