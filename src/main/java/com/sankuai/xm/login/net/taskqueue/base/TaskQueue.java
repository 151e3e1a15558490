package com.sankuai.xm.login.net.taskqueue.base;

/**
 * A queue of tasks run one after another on its own worker thread. Posting answers the task's
 * id, or -1 when the task was not taken.
 */
public interface TaskQueue {

    long postTask(Task task);

    long postDelayed(Task task, long delay, boolean periodic);

    void cancelTask(long sequence);

    /**
     * Starts the worker; 0 when it started, -1 when the queue was not idle.
     */
    int run();

    void abort(int what, long timeout);

    void joinWorker(long timeout);

    void clear();
}
