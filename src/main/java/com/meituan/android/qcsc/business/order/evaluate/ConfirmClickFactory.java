package com.meituan.android.qcsc.business.order.evaluate;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Closes the tip shown next to the close button: hands a click to {@link ContactDriverActivity#closePopView}.
 */
public final class ConfirmClickFactory implements View.OnClickListener {
    /**
     * Read by the screen that makes this listener; always null here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ContactDriverActivity activity;

    public ConfirmClickFactory(ContactDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ContactDriverActivity.closePopView(activity, view);
    }
}
