/*
 * Forwards a click to OperationDialogFragment's static close handler, passing along the fragment
 * given to create and the tapped view.
 */
package com.meituan.android.qcsc.business.operation.home;

import android.view.View;

/**
 * The close button of the home pop-up.
 */
final class CloseClickListener implements View.OnClickListener {

    private final OperationDialogFragment target;

    private CloseClickListener(OperationDialogFragment target) {
        this.target = target;
    }

    /**
     * The constructor is private, so create is the only way to build one.
     */
    static View.OnClickListener create(OperationDialogFragment target) {
        return new CloseClickListener(target);
    }

    @Override
    public void onClick(View v) {
        OperationDialogFragment.onCloseClick(target, v);
    }
}
