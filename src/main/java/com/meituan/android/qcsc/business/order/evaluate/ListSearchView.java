package com.meituan.android.qcsc.business.order.evaluate;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Opens the fee detail of the evaluation screen: hands a click to
 * {@link EvaluateActivity#onPresenterClick}.
 */
public final class ListSearchView implements View.OnClickListener {
    /**
     * Read by the screen that makes this listener; always null here.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final EvaluateActivity activity;

    public ListSearchView(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EvaluateActivity.onPresenterClick(activity, view);
    }
}
