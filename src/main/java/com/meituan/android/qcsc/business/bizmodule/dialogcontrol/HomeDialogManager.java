package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import android.support.v4.app.DialogFragment;

/**
 * Holds the operation dialog shown over the home page; the page releases it when it goes away
 * other than to the preview.
 */
public class HomeDialogManager {

    public static volatile HomeDialogManager instance;

    public DialogFragment operationDialog;

    public static synchronized HomeDialogManager getInstance() {
        if (instance == null) {
            instance = new HomeDialogManager();
        }
        return instance;
    }

    public void releaseOperationDialog() {
        if (operationDialog != null) {
            operationDialog.dismissAllowingStateLoss();
            operationDialog = null;
        }
    }
}
