package com.sankuai.xm.login.net.taskqueue;

/**
 * Runs the queue's immediate tasks, then its due delayed ones, then sleeps until the next delayed
 * task is due or a new task is posted.
 */
public class IdleTaskScheduler implements TaskExecutor {

    public final SignalWaiter waiter = new SignalWaiter();

    public volatile boolean quit;

    public volatile int quitReason;

    @Override
    public void loop(AbstractTaskQueue queue) {
        while (!quit) {
            queue.onReset();
            long wait = queue.getTimeout();
            if (quit) {
                break;
            }
            waiter.await(wait);
        }
    }

    @Override
    public void wakeUp() {
        waiter.signal();
    }

    @Override
    public void quit(int what) {
        quitReason = what;
        quit = true;
        waiter.signal();
    }
}
