package com.meituan.android.qcsc.business.order.evaluate;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Loads the order again after a failed load: hands a click to {@link ContactDriverActivity#reloadOrder}.
 */
public final class CancelClickFactory implements View.OnClickListener {
    /**
     * Read by the screen that makes this listener; always null here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ContactDriverActivity activity;

    public CancelClickFactory(ContactDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ContactDriverActivity.reloadOrder(activity, view);
    }
}
