package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;

/**
 * The last of the home dialogs of a launch: it ends the queue of the launch and ends at once when its turn comes.
 */
public class TrailingDialogTask extends PrioritizedTask {

    public TrailingDialogTask() {
        super(0, AdTouchConfig.getHomepagePages());
    }

    @Override
    public void setController(AdTouchScheduler controller) {
        super.setController(controller);
        finish();
    }
}
