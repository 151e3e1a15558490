package com.sankuai.xm.login.net;

import com.sankuai.xm.login.net.taskqueue.DelayTaskPump;
import com.sankuai.xm.login.net.taskqueue.base.Task;

/**
 * The login layer's timer: one delay queue whose worker starts with the first scheduled task.
 */
public class TaskScheduler {

    public static final TaskScheduler INSTANCE = new TaskScheduler();

    public final DelayTaskPump pump = new DelayTaskPump();

    public boolean started;

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task after delay milliseconds, again every delay milliseconds when periodic;
     * answers its id for cancelTask, or -1.
     */
    public synchronized long scheduleTask(Task task, long delay, boolean periodic) {
        if (!started) {
            started = pump.run() == 0;
        }
        return pump.postDelayed(task, delay, periodic);
    }

    public void cancelTask(long id) {
        pump.cancelTask(id);
    }
}
