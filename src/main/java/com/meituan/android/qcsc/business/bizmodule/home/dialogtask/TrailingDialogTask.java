package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;

/**
 * The last of the home dialogs of a launch: it ends the queue of the launch and ends at once when its turn comes.
 */
public class TrailingDialogTask extends IndexedDialogTask {

    public TrailingDialogTask() {
        super(0, AdTouchConfig.getHomepagePages());
    }
}
