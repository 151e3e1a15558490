/*
 * Switches one card view between shown and gone; OperationPresenter calls it when the order detail
 * arrives and when the card is hidden.
 */
package com.meituan.android.qcsc.business.operation.unit.common;

import android.content.Context;
import android.view.View;

/**
 * The slot of a page where an operation card goes.
 */
public class OperationView {
    public Context context;
    public View cardView;

    public OperationView(Context context, View cardView) {
        this.context = context;
        this.cardView = cardView;
    }

    /**
     * A null card makes show and hide do nothing.
     */
    public void show() {
        if (cardView != null) {
            cardView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (cardView != null) {
            cardView.setVisibility(View.GONE);
        }
    }
}
