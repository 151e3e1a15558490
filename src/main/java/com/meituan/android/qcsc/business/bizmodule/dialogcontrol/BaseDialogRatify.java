package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.ratifychain.Ratify;

/**
 * A ratify link that may show a dialog on the activity before the chain goes on.
 */
public abstract class BaseDialogRatify implements Ratify {

    public FragmentActivity activity;
    public DialogControl dialogControl = new DialogControl();
    public Dialog dialog;

    public BaseDialogRatify(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * A dialog can show only on a live activity and below the show limit.
     */
    public boolean canShow(RatifyItem chainItem) {
        return chainItem != null && activity != null && !activity.isFinishing()
                && !dialogControl.reachedLimit();
    }

    public void next(RatifyItem chainItem) {
        if (chainItem != null) {
            chainItem.proceed();
        }
    }
}
