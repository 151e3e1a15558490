package com.sankuai.android.jarvis;

/**
 * A task of a JarvisThreadPoolProxy run on the shared executor: runs it, tells the Jarvis
 * listeners how long it ran under the pool's name, then lets the pool's worker start the next
 * queued task. The tracker's priority is set on the thread while the task runs.
 */
public class TracedRunnable implements Runnable {

    private final Runnable task;
    private final String name;
    private final JarvisThreadPoolProxy.WorkerTask worker;
    private final JarvisTracker tracker;

    public TracedRunnable(Runnable task, String name, JarvisThreadPoolProxy.WorkerTask worker, JarvisTracker tracker) {
        this.task = task;
        this.name = name;
        this.worker = worker;
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        int priority = thread.getPriority();
        if (tracker != null) {
            thread.setPriority(tracker.threadPriority);
        }
        long start = System.currentTimeMillis();
        try {
            task.run();
        } finally {
            if (tracker != null) {
                thread.setPriority(priority);
            }
            Jarvis.notifyExecuted(name, start, System.currentTimeMillis());
            if (worker != null) {
                worker.drain();
            }
        }
    }
}
