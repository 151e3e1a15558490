package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the app's threads and thread pools, each named after its owner, and tells the registered
 * RunnableListeners how long each task of its pools ran.
 */
public class Jarvis {

    /** Hears each task run by a Jarvis pool: its pool name and its start and end times. */
    public interface RunnableListener {
        void onRunnableExecuted(String type, long startMs, long endMs);
    }

    public static final CopyOnWriteArrayList<RunnableListener> runnableListeners = new CopyOnWriteArrayList<>();

    public static void registerRunnableListener(RunnableListener listener) {
        if (listener != null) {
            runnableListeners.addIfAbsent(listener);
        }
    }

    static void notifyExecuted(String type, long startMs, long endMs) {
        for (RunnableListener listener : runnableListeners) {
            listener.onRunnableExecuted(type, startMs, endMs);
        }
    }

    /** Thread factory naming threads name-1, name-2... */
    public static ThreadFactory namedFactory(final String name) {
        return new ThreadFactory() {
            final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        };
    }

    /** Thread factory naming threads name-1, name-2... at the given priority. */
    public static ThreadFactory namedFactory(String name, JarvisThreadPriority priority) {
        return priorityFactory(namedFactory(name), priority == null ? Thread.NORM_PRIORITY : priority.threadPriority);
    }

    /** Thread factory naming threads name-1, name-2... at the given priority. */
    public static ThreadFactory namedFactory(String name, JarvisTracker priority) {
        return priorityFactory(namedFactory(name), priority == null ? Thread.NORM_PRIORITY : priority.threadPriority);
    }

    static ThreadFactory priorityFactory(final ThreadFactory factory, final int priority) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = factory.newThread(r);
                thread.setPriority(priority);
                return thread;
            }
        };
    }

    public static Thread newThread(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }

    public static Thread newThread(ThreadGroup group, Runnable runnable, String name) {
        return new Thread(group, runnable, name);
    }

    public static Thread newThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        return new Thread(group, runnable, name, stackSize);
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        return newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, namedFactory(name));
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        return newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        return new Pool(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                threadFactory == null ? namedFactory(name) : threadFactory, handler == null ? new ThreadPoolExecutor.AbortPolicy() : handler);
    }

    /** A pool whose threads run at the priority of tracker. */
    public static ThreadPoolExecutor newThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, JarvisTracker tracker) {
        ThreadFactory factory = threadFactory == null ? namedFactory(name) : threadFactory;
        return newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                tracker == null ? factory : priorityFactory(factory, tracker.threadPriority), handler);
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        return newSingleThreadExecutor(name, namedFactory(name));
    }

    public static ExecutorService newSingleThreadExecutor(String name, ThreadFactory threadFactory) {
        return newThreadPoolExecutor(name, 1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    /** A single thread that ends after keepAliveSeconds without work; biz names its owner. */
    public static ExecutorService newSingleThreadExecutor(String name, String biz, long keepAliveSeconds) {
        return newSingleThreadExecutor(name, namedFactory(name), biz, keepAliveSeconds);
    }

    public static ExecutorService newSingleThreadExecutor(String name, ThreadFactory threadFactory, String biz, long keepAliveSeconds) {
        ThreadPoolExecutor executor = newThreadPoolExecutor(name, 1, 1, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        executor.allowCoreThreadTimeOut(keepAliveSeconds > 0);
        return executor;
    }

    public static ExecutorService newSingleThreadExecutor(String name, JarvisThreadPriority priority) {
        return newSingleThreadExecutor(name, namedFactory(name, priority));
    }

    public static ExecutorService newSingleThreadExecutor(String name, JarvisTracker priority) {
        return newSingleThreadExecutor(name, namedFactory(name, priority));
    }

    public static ExecutorService newCachedThreadPool(String name) {
        return newCachedThreadPool(name, namedFactory(name));
    }

    public static ExecutorService newCachedThreadPool(String name, ThreadFactory threadFactory) {
        return newThreadPoolExecutor(name, 0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
    }

    public static ExecutorService newFixedThreadPool(String name, int threads) {
        return newThreadPoolExecutor(name, threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static ExecutorService newFixedThreadPool(String name, int threads, JarvisTracker priority) {
        return newThreadPoolExecutor(name, threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), namedFactory(name, priority));
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name) {
        return newScheduledThreadPool(name, 1);
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name, JarvisThreadPriority priority) {
        return newScheduledThreadPool(name, 1, namedFactory(name, priority));
    }

    public static ScheduledExecutorService newSingleThreadScheduledExecutor(String name, ThreadFactory threadFactory) {
        return newScheduledThreadPool(name, 1, threadFactory);
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize) {
        return newScheduledThreadPool(name, corePoolSize, namedFactory(name));
    }

    public static ScheduledExecutorService newScheduledThreadPool(String name, int corePoolSize, ThreadFactory threadFactory) {
        return new ScheduledPool(name, corePoolSize, threadFactory == null ? namedFactory(name) : threadFactory);
    }

    private static final class Shared {
        static final ExecutorService EXECUTOR = newCachedThreadPool("jarvis-shared");
        static final Executor SERIAL = new SerialExecutor(EXECUTOR);
    }

    /** The shared pool for short background tasks. */
    public static ExecutorService obtainExecutor() {
        return Shared.EXECUTOR;
    }

    /** Runs the tasks given to it one after another, in order, on the shared pool. */
    public static Executor obtainSerialExecutor() {
        return Shared.SERIAL;
    }

    static final class SerialExecutor implements Executor {
        final java.util.ArrayDeque<Runnable> tasks = new java.util.ArrayDeque<>();
        final Executor executor;
        Runnable active;

        SerialExecutor(Executor executor) {
            this.executor = executor;
        }

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }

    static final class Pool extends ThreadPoolExecutor {
        final String name;
        final ThreadLocal<Long> start = new ThreadLocal<>();

        Pool(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
            this.name = name;
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            start.set(System.currentTimeMillis());
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            Long startMs = start.get();
            if (startMs != null) {
                notifyExecuted(name, startMs, System.currentTimeMillis());
            }
        }
    }

    static final class ScheduledPool extends ScheduledThreadPoolExecutor {
        final String name;
        final ThreadLocal<Long> start = new ThreadLocal<>();

        ScheduledPool(String name, int corePoolSize, ThreadFactory threadFactory) {
            super(corePoolSize, threadFactory);
            this.name = name;
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            start.set(System.currentTimeMillis());
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            Long startMs = start.get();
            if (startMs != null) {
                notifyExecuted(name, startMs, System.currentTimeMillis());
            }
        }
    }
}
