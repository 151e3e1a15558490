/*
 * Runs tasks on one worker thread: callers post tasks into an immediate FIFO queue or a delayed
 * priority queue ordered by due time, and each post gets an id from a shared counter. Queue and id
 * state is guarded by lock. run() builds the subclass's TaskExecutor and starts a thread that
 * calls its loop with this queue. Posts wake the executor, and abort() tells it to quit, waits for
 * the thread and empties the queues. A cancelled id found in neither queue stays in pendingIds so
 * isPending can report it.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.trace.TraceRunnable;
import com.sankuai.xm.login.LoginLogger;
import com.sankuai.xm.login.net.taskqueue.base.Task;
import com.sankuai.xm.login.net.taskqueue.base.TaskQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * <p>
 * 任务队列抽象实现类
 * <p>
 *
 */
public abstract class AbstractTaskQueue implements TaskQueue {

    public static final int STATE_IDLE = 0;

    public static final int STATE_RUNNING = 1;

    public static final int STATE_STOPPED = 2;

    public Object lock = new Object();

    public int state = STATE_IDLE;

    public long sequence = 0L;

    public Queue<TaskEntry> immediateTasks = new LinkedList<TaskEntry>();

    public PriorityQueue<TaskEntry> delayedTasks = new PriorityQueue<TaskEntry>();

    public List<Long> pendingIds = new ArrayList<Long>();

    public Thread worker;

    public TaskExecutor executor;

    /**
     * Counts run() calls that got as far as creating a thread; being static, it adds up over all
     * instances.
     */
    public static int runCount = 0;

    @Override
    public long postTask(Task runnable) {
        // Rejected posts return -1, and once the worker has set STATE_STOPPED nothing new is
        // accepted. The executor exists only after run(), so earlier posts are queued without a
        // wake-up.
        if (runnable == null) {
            return -1;
        }

        if (getState() == STATE_STOPPED) {
            return -1;
        }
        long id = postImmediate(runnable);
        if (id != -1 && executor != null) {
            executor.wakeUp();
        }
        return id;
    }

    /**
     * 添加即时执行任务，按加入顺序执行
     */
    public long postImmediate(Task runnable) {
        // Unlike postTask this skips the state check and the wake-up. Ids start at 1 and rise by
        // one under lock, so they are unique across both queues.
        if (runnable == null) {
            return -1;
        }
        TaskEntry entry;
        synchronized (lock) {
            long id = sequence + 1;
            sequence = id;
            entry = new TaskEntry(runnable, 0L, false, id);
            immediateTasks.add(entry);
            return entry.sequence;
        }
    }

    @Override
    public long postDelayed(Task runnable, long delay, boolean periodic) {
        if (runnable == null) {
            return -1;
        }

        if (getState() == STATE_STOPPED) {
            return -1;
        }

        long id = enqueueTask(runnable, delay, periodic, -1L);

        if (id != -1 && executor != null) {
            executor.wakeUp();
        }
        return id;
    }

    /**
     * Passing -1 draws a new id from sequence; any other id is kept as given, so an entry can be
     * queued again under its old id.
     */
    public long enqueueTask(Task runnable, long delay, boolean periodic, long id) {
        if (runnable == null) {
            return -1;
        }
        TaskEntry entry;
        synchronized (lock) {
            if (id == -1L) {
                id = sequence + 1;
                sequence = id;
            }
            entry = new TaskEntry(runnable, delay, periodic, id);
            delayedTasks.add(entry);
            return entry.sequence;
        }
    }

    @Override
    public void cancelTask(long sequence) {
        if (sequence < 0) {
            return;
        }

        // The id is recorded first and dropped only if a queue held it, so pendingIds keeps ids
        // that were in neither queue. Example: cancelTask(7) with 7 still queued removes the entry
        // and leaves pendingIds unchanged.
        synchronized (lock) {
            pendingIds.add(sequence);

            boolean found = removeImmediate(sequence);

            if (!found) {
                found = removeDelayed(sequence);
            }

            if (found) {
                // The long is boxed, so this removes the Long value rather than an element at an
                // index.
                pendingIds.remove(sequence);
            }
        }
    }

    public void removePending(TaskEntry pending) {
        if (pending == null) {
            return;
        }

        synchronized (lock) {
            pendingIds.remove(pending.getSequence());
        }
    }

    public boolean isPending(TaskEntry pending) {
        if (pending == null) {
            return false;
        }

        synchronized (lock) {
            return pendingIds.contains(pending.getSequence());
        }
    }

    /**
     * <p>
     * 在延迟执行队列里移除指定ID的任务
     * <p>
     *
     * @param sequence
     *            任务ID
     * @return 成功返回true，失败返回false
     */
    public boolean removeDelayed(long sequence) {
        synchronized (lock) {
            // The iterator walks the heap in no set order, so this is a linear scan; removing
            // through it keeps the heap valid.
            Iterator<TaskEntry> iterator = delayedTasks.iterator();
            while (iterator.hasNext()) {
                TaskEntry entry = iterator.next();
                if (entry != null && entry.getSequence() == sequence) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 在即时执行队列里移除指定ID的任务
     *
     * @param sequence 任务序列号
     * @return 成功返回true，失败返回false
     */
    public boolean removeImmediate(long sequence) {
        synchronized (lock) {
            Iterator<TaskEntry> iterator = immediateTasks.iterator();
            while (iterator.hasNext()) {
                TaskEntry entry = iterator.next();
                if (entry != null && entry.getSequence() == sequence) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public int run() {
        if (getState() != STATE_IDLE) {
            return -1;
        }

        // Only an idle queue starts; the worker sets STOPPED when loop returns, so a queue cannot
        // be run a second time.
        executor = createExecutor();
        if (executor == null) {
            return -1;
        }

        runCount++;

        worker = AppServiceManager.getInstance().newThread(getQueueName(), new TraceRunnable() {
            @Override
            public void run() {
                AppServiceManager.getInstance().setThreadPriority(-19);
                // State turns RUNNING on the worker thread, so just after run() returns getState()
                // may still be IDLE.
                setState(STATE_RUNNING);
                executor.loop(AbstractTaskQueue.this);
                setState(STATE_STOPPED);
            }
        });

        worker.start();

        return 0;
    }

    @Override
    public void abort(int what, long timeout) {
        // Quit and join happen only while running; the queues and pending ids are cleared in every
        // case.
        if (getState() == STATE_RUNNING) {
            executor.quit(what);
            joinWorker(timeout);
        }

        clearQueues();
    }

    @Override
    public void joinWorker(long timeout) {
        if (worker != null) {
            try {
                // worker is cleared once join returns, even if the timeout passed with the thread
                // still alive; on interrupt it is kept.
                worker.join(timeout);
                worker = null;
            } catch (InterruptedException e) {
                LoginLogger.e(e, "AbstractQueue::join:: exception: " + e.getMessage());
            }
        }
    }

    public final boolean clearQueues() {
        synchronized (lock) {
            immediateTasks.clear();
            delayedTasks.clear();
            pendingIds.clear();
        }
        return true;
    }

    @Override
    public void clear() {
        clearQueues();
    }

    public void runTask(TaskEntry pending) {
        if (pending != null && pending.getRunnable() != null) {
            try {
                // Exceptions from a task are logged and not rethrown, so a failing task does not
                // reach the caller; Errors still propagate.
                pending.getRunnable().execute();
            } catch (Exception e) {
                LoginLogger.e(e, "AbstractQueue::runTask:: exception: " + e.getMessage());
            }
        }
    }

    /**
     * Synchronized on this, a separate monitor from lock.
     */
    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public static class TaskEntry implements Comparable<TaskEntry> {

        public long delay;                     //延迟时间
        public Task runnable;                //可执行任务
        public long timestamp;                 //任务存入队列时间
        public long sequence;                  //任务序列号
        public boolean periodic;               //是否周期性重复执行

        public TaskEntry(Task runnable, long delay, boolean periodic, long sequence) {
            this.runnable = runnable;
            this.delay = delay;
            this.periodic = periodic;
            this.sequence = sequence;
            // Creation time is the base that getDueTime adds the delay to.
            this.timestamp = TimeUtil2.currentTime();
        }

        @Override
        public int compareTo(TaskEntry another) {
            // Earlier due time sorts first, so the head of delayedTasks is the next task due;
            // equal due times compare as 0, and PriorityQueue keeps no order among them.
            long thisDue = getDueTime();
            long anotherDue = another.getDueTime();

            if (anotherDue < thisDue) {
                return 1;
            } else if (anotherDue == thisDue) {
                return 0;
            } else {
                return -1;
            }
        }

        public long getDueTime() {
            // Example: timestamp 1000 and delay 500 give 1500. A delay of Long.MAX_VALUE is
            // returned unchanged, since adding the timestamp would overflow to a negative time
            // that sorts first.
            return delay == Long.MAX_VALUE ? delay : timestamp + delay;
        }

        public long getDelay() {
            return delay;
        }

        public Task getRunnable() {
            return runnable;
        }

        public long getSequence() {
            return sequence;
        }

        public boolean isPeriodic() {
            return periodic;
        }

    }

    public String getQueueName() {
        return "queue";
    }

    public abstract TaskExecutor createExecutor();

    public abstract void onReset();

    public abstract long getTimeout();

}
