/*
 * Binds one payment row to a listener object; each click passes that row with the clicked view to
 * handleItemClick, so a single static handler serves every row without its own lookup.
 */
package com.meituan.android.pay.halfpage.component.bankselect;

import android.view.View;

/**
 * Forwards a click on a payment row to the row's static handler.
 */
public final class CommonItemClickListener implements View.OnClickListener {
    public final MTHalfPagePaymentChangeCommonItemView itemView;

    public CommonItemClickListener(MTHalfPagePaymentChangeCommonItemView itemView) {
        this.itemView = itemView;
    }

    public static View.OnClickListener create(MTHalfPagePaymentChangeCommonItemView itemView) {
        return new CommonItemClickListener(itemView);
    }

    @Override
    public final void onClick(View v) {
        MTHalfPagePaymentChangeCommonItemView.handleItemClick(itemView, v);
    }
}
