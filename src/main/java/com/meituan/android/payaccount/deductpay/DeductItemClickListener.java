/*
 * Adapts the list's item click to a static handler on DeductActivity, passing the activity it was
 * made for along with the click's arguments unchanged.
 */
package com.meituan.android.payaccount.deductpay;

import android.view.View;
import android.widget.AdapterView;

/**
 * The row click of the deductions list: hands the click to DeductActivity.onDeductItemClick.
 */
final class DeductItemClickListener implements AdapterView.OnItemClickListener {
    private final DeductActivity activity;

    /**
     * Private, so instances come only from create.
     */
    private DeductItemClickListener(DeductActivity activity) {
        this.activity = activity;
    }

    static AdapterView.OnItemClickListener create(DeductActivity activity) {
        return new DeductItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeductActivity.onDeductItemClick(activity, parent, view, position, id);
    }
}
