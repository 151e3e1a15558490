package com.sankuai.xm.login.net.taskqueue;

/**
 * Drives a queue on its worker thread until told to quit.
 */
public interface TaskExecutor {

    void loop(AbstractTaskQueue queue);

    /**
     * A task was posted: stop waiting and look at the queue again.
     */
    void wakeUp();

    void quit(int what);
}
