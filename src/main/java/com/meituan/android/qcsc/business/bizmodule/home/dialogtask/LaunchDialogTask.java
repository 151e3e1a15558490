package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;

/**
 * The first of the home dialogs of a launch: it holds the queue's first place, so the dialogs the launch adds after it wait for it, and ends at once when its turn comes.
 */
public class LaunchDialogTask extends IndexedDialogTask {

    public LaunchDialogTask() {
        super(20000, AdTouchConfig.getHomepagePages());
    }
}
