package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;

import java.util.List;

/**
 * The place of a home dialog between the launch's first and last ones: the lower its index, the
 * sooner its turn. It ends at once when its turn comes.
 */
public class IndexedDialogTask extends PrioritizedTask {

    public IndexedDialogTask(int index) {
        this(1000 - index, AdTouchConfig.getHomepagePages());
    }

    /** A home dialog place of that priority on those pages. */
    protected IndexedDialogTask(int priority, List<String> pages) {
        super(priority, pages);
    }

    @Override
    public void setController(AdTouchScheduler controller) {
        super.setController(controller);
        finish();
    }
}
