/*
 * Runs the shortcut guide dialog as a scheduled task at priority 3500 on the homepage pages. While
 * a tagged page is showing, the task binds to the scheduler and calls
 * ShortcutGuideDialog.showIfEligible, and a false result ends the task at once so the next task
 * can run.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.util.shortcut.ShortcutGuideDialog;

public class ShortcutGuideDialogTask extends PrioritizedTask {

    public ShortcutGuideDialogTask() {
        super(3500, AdTouchConfig.getHomepagePages());
    }

    @Override
    public void setController(AdTouchScheduler controller) {
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            super.setController(controller);
            if (!ShortcutGuideDialog.showIfEligible(AdTouchManager.getInstance().getActivity())) {
                finish();
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onHide() {
        super.onHide();
    }
}
