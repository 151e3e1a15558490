/*
 * Clears focus from an installed EditText when its container pauses and restores it when the
 * container resumes. The two events are linked by the module's single reFocusId. Pause records the
 * id of the focused EditText. Resume refocuses only the EditText whose id matches, then resets the
 * value to -1 so a later resume does nothing.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.android.mrn.event.EventInfo2;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.listeners.MRNLifecycleListener;

class ContainerLifecycleListener implements MRNLifecycleListener {
    final KeyboardInstallTask task;
    final ReactEditText editText;

    ContainerLifecycleListener(KeyboardInstallTask task, ReactEditText editText) {
        this.task = task;
        this.editText = editText;
    }

    @Override
    public void onContainerLifecycle(MRNContainerLifecycle event, EventInfo2 eventInfo) {
        // reFocusId记录的是重新进入前台时需要重新获取焦点的EditTextId
        if (MRNContainerLifecycle.ON_CONTAINER_RESUME.equals(event)) {
            if (task.module.reFocusId == editText.getId()) {
                task.module.reFocusId = -1;
                // The 50 ms delay goes through the module handler, which KeyboardInstallTask.run
                // creates before this listener is registered, so the handler is set by this point.
                task.module.handler.postDelayed(new RefocusRunnable(this), 50);
            }
        } else if (MRNContainerLifecycle.ON_CONTAINER_PAUSE.equals(event)) {
            // 当container pause的时候,清除focus
            if (editText.hasFocus()) {
                task.module.reFocusId = editText.getId();
                editText.clearFocus();
            }
        }
    }
}
