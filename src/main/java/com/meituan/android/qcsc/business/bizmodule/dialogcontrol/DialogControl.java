package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import android.app.Dialog;

/**
 * Shows a dialog of a ratify link at most countLimit times (a negative limit means no limit) and
 * dismisses it on release.
 */
public class DialogControl {

    public boolean dealt;
    public int countLimit = 1;
    public int shownCount;
    public Dialog shownDialog;

    public boolean reachedLimit() {
        return countLimit >= 0 && shownCount >= countLimit;
    }

    public void show(Dialog dialog) {
        if (dialog == null || reachedLimit()) {
            return;
        }
        dialog.show();
        shownDialog = dialog;
        shownCount++;
    }

    public void release() {
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        shownDialog = null;
    }
}
