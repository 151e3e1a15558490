/*
 * Base for scheduled tasks: it holds a priority and the page tags a task belongs to, orders tasks
 * by priority, and links each task to the AdTouchScheduler that runs it. finish() runs the
 * onFinish hook and then asks the scheduler to start the next task, so setController must be
 * called before any finish. onFinish and onHide are empty hooks for subclasses.
 */
package com.meituan.android.qcsc.business.operation.adtouch.task;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Objects;

public class PrioritizedTask implements Comparable<PrioritizedTask> {
    public static ChangeQuickRedirect changeQuickRedirect;
    //任务的优先级
    public int priority;
    //任务所属的页面列表
    public List<String> tags;
    /**
     * Set through setController; finish() calls startNextTask on it, so it must be non-null by
     * then.
     */
    public AdTouchScheduler controller;

    public PrioritizedTask(int priority, List<String> tags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(priority), tags}, this, changeQuickRedirect, 14751808)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(priority), tags}, this, changeQuickRedirect, 14751808);
        } else {
            this.priority = priority;
            this.tags = tags;
        }
    }

    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1774641)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1774641);
            return;
        }
        onFinish();
        // Subclass cleanup in onFinish completes before control passes to the next task.
        controller.startNextTask();
    }

    public void onFinish() {

    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 8338841)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 8338841);
        }
        if (this == o) {
            return true;
        }
        // Equality uses only the runtime class and priority; tags and controller are ignored, so
        // two tasks of one class with the same priority are equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PrioritizedTask that = (PrioritizedTask) o;
        return priority == that.priority;
    }

    @Override
    public int compareTo(PrioritizedTask prioritizedTask) {
        if (PatchProxy.isSupport(new Object[]{prioritizedTask}, this, changeQuickRedirect, 2281594)) {
            return (int) PatchProxy.accessDispatch(new Object[]{prioritizedTask}, this, changeQuickRedirect, 2281594);
        }
        if (prioritizedTask != null) {
            // Sorts in descending order by taking the other priority minus this one: with this 2
            // and other 5 it returns 3, so this task sorts after the priority-5 task. A null
            // argument compares as equal.
            return prioritizedTask.getPriority() - priority;
        } else {
            return 0;
        }
    }

    public List<String> getTags() {
        return tags;
    }

    public int getPriority() {
        return priority;
    }

    public void onHide() {

    }

    public void setController(AdTouchScheduler controller) {
        this.controller = controller;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13827)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13827);
        }
        // Hashes priority alone, matching equals.
        return Objects.hash(priority);
    }

}
