/*
 * Runs the queued tasks for a task pump. On reset it runs each queued immediate task, and on each
 * timeout poll it runs the delayed tasks whose due time has passed, re-enqueues periodic ones and
 * reports how long to wait for the next one. Entries reported as pending are passed to
 * removePending and skipped instead of run. Queue access is guarded by the shared lock, but tasks
 * run outside it.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.sankuai.xm.login.LoginLogger;

import java.util.LinkedList;
import java.util.Queue;

public class DelayTaskPump extends AbstractTaskQueue {

    public static final long NO_DELAY = 100000000999L;

    @Override
    public void onReset() {
        // Copy and clear the immediate tasks under the lock, so tasks queued while these run are
        // left for a later pass.
        Queue<TaskEntry> tasks = new LinkedList<>();
        synchronized(lock) {
            tasks.addAll(immediateTasks);
            immediateTasks.clear();
        }
        for (;;) {
            TaskEntry entry = null;
            synchronized(lock) {
                if (tasks.isEmpty()) {
                    break;
                }
                entry = tasks.poll();
            }
            if (entry != null) {
                // A pending entry is only removed, never run.
                if (isPending(entry)) {
                    removePending(entry);
                } else {
                    runTask(entry);
                }
            }
        }
    }

    @Override
    public long getTimeout() {
        Queue<TaskEntry> doList = collectExpiredTasks();
        while (!doList.isEmpty()) {
            TaskEntry entry = doList.poll();
            if (entry == null) {
                continue;
            }
            LoginLogger.f("AbstractPump::doDelayTask run delay:" + entry.getDelay() + " id:" + entry.getSequence() + " name:" + getQueueName());
            if (isPending(entry)) {
                removePending(entry);
                continue;
            }
            runTask(entry);
            // 轮询任务重新入队
            if (entry.isPeriodic()) {
                // The entry goes back in with its original delay and sequence, but only after it
                // has run.
                enqueueTask(entry.getRunnable(), entry.getDelay(), entry.isPeriodic(), entry.getSequence());
            }
        }
        return getNextDelayTime();
    }

    /**
     * 下次执行时间
     */
    public final long getNextDelayTime() {
        synchronized(lock) {
            if (delayedTasks == null || delayedTasks.isEmpty()) {
                // Returns NO_DELAY when nothing is scheduled.
                return NO_DELAY;
            }

            long current = TimeUtil2.currentTime();
            TaskEntry entry = delayedTasks.peek();
            if (entry == null) {
                return NO_DELAY;
            }
            long dueTime = entry.getDueTime();
            // An overdue head gives zero: if due at 1500, the wait is 300 at time 1200 and 0 at
            // time 1600.
            long waitTime = 0;
            if (dueTime > current) {
                waitTime = dueTime - current;
            }
            LoginLogger.f("AbstractPump::getNextDelayTime wait:" + waitTime + " delay:" + entry.getDelay() + " id:" + entry.getSequence()  + " name:" + getQueueName());
            return waitTime;
        }
    }

    /**
     * 查找到期的任务列表
     */
    public final Queue<TaskEntry> collectExpiredTasks() {
        Queue<TaskEntry> tasks = new LinkedList<>();

        long current = TimeUtil2.currentTime();

        synchronized(lock) {
            while (delayedTasks != null && !delayedTasks.isEmpty()) {
                TaskEntry entry = delayedTasks.peek();
                // Stops at the first head entry not yet due, so this relies on the head being the
                // earliest; an entry due exactly now counts as expired.
                if (entry != null && entry.getDueTime() > current) {
                    break;
                }
                entry = delayedTasks.poll();
                if (entry != null) {
                    tasks.add(entry);
                }
            }
        }

        return  tasks;
    }

    @Override
    public TaskExecutor createExecutor() {
        return new IdleTaskScheduler();
    }

}
