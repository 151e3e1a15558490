package com.meituan.android.qcsc.business.operation.adtouch.task;

import java.util.List;

/**
 * A task that an ad-touch rule starts; it runs in the scheduler of its pages like any other
 * prioritized task.
 */
public abstract class AdTouchTask extends PrioritizedTask {

    public AdTouchTask(int priority, List<String> tags) {
        super(priority, tags);
    }
}
