/*
 * Runs submitted work on a second executor from Jarvis.newThreadPoolExecutor when JarvisManager
 * reports the proxy as enabled, and otherwise behaves as a plain ThreadPoolExecutor. Each
 * constructor first builds the base pool from its arguments and then calls configure. When the
 * proxy is enabled, configure shrinks this pool to one short-lived thread and stores the new
 * executor in delegate. execute, getActiveCount, getPoolSize, shutdown and shutdownNow route to
 * delegate whenever it is non-null and fall back to the inherited pool otherwise. Tasks sent to
 * delegate are wrapped so that this class's beforeExecute and afterExecute hooks still run around
 * them on the delegate's threads.
 */
package com.sankuai.android.jarvis;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class DelegatingThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Every method starts by passing this field to PatchProxy.isSupport; when that returns true,
     * the call goes through PatchProxy.accessDispatch instead and the normal body is skipped, so
     * none of the routing below runs for that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null unless configure ran with the proxy enabled. Every override reads it once into a
     * local, so the null check and the call that follows use the same executor.
     */
    public ThreadPoolExecutor delegate;

    /**
     * Keeps the wrapped task typed as Comparable, so that a priority-ordered queue can still order
     * wrappers by the tasks they hold rather than failing on a plain WrappedTask.
     */
    public class ComparableTask<T extends Comparable & Runnable> extends WrappedTask implements Comparable<ComparableTask> {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the same object as the inherited task field, with the Comparable type that
         * compareTo needs.
         */
        public T task2;

        public ComparableTask(T task) {
            super(task);
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{DelegatingThreadPoolExecutor.this, task}, this, changeQuickRedirect2, 10509757)) {
                PatchProxy.accessDispatch(new Object[]{DelegatingThreadPoolExecutor.this, task}, this, changeQuickRedirect2, 10509757);
                return;
            }
            this.task2 = task;
        }

        @Override
        public int compareTo(ComparableTask comparableTask) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{comparableTask}, this, changeQuickRedirect2, 14390080)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{comparableTask}, this, changeQuickRedirect2, 14390080)).intValue();
            }
            // A wrapper ranks exactly where its task would rank against the other wrapper's task,
            // so the order the caller defined survives wrapping.
            return this.task2.compareTo(comparableTask.task2);
        }
    }

    /**
     * Carries a task to the delegate's threads and calls the outer executor's hooks around it,
     * because the delegate does not know about this executor's hooks.
     */
    public class WrappedTask implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Runnable task;

        public WrappedTask(Runnable runnable) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{DelegatingThreadPoolExecutor.this, runnable}, this, changeQuickRedirect2, 4876884)) {
                PatchProxy.accessDispatch(new Object[]{DelegatingThreadPoolExecutor.this, runnable}, this, changeQuickRedirect2, 4876884);
            } else {
                this.task = runnable;
            }
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 248401)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 248401);
                return;
            }
            // The hooks run on the delegate's worker thread, which is the thread that actually
            // runs the task. beforeExecute is outside the try, so if it throws, the task never
            // runs and afterExecute is not called.
            DelegatingThreadPoolExecutor.this.beforeExecute(Thread.currentThread(), this.task);
            // Records the failure so that afterExecute can receive it. It stays null when the task
            // completes normally.
            Throwable thrown = null;
            try {
                this.task.run();
            } catch (RuntimeException e) {
                thrown = e;
                throw e;
            } catch (Error e) {
                thrown = e;
                throw e;
            } catch (Throwable e) {
                thrown = e;
                throw new Error(e);
            } finally {
                // Because it runs in finally, afterExecute sees the failure before the exception
                // leaves run, and it sees null on success.
                DelegatingThreadPoolExecutor.this.afterExecute(this.task, thrown);
            }
        }
    }

    @Override
    public void execute(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11724039)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11724039);
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        if (threadPoolExecutor == null) {
            // With no delegate, the task runs on this pool, and the base class itself calls
            // beforeExecute and afterExecute.
            super.execute(runnable);
        } else if (runnable instanceof Comparable) {
            // A Runnable that is also Comparable gets the ordering wrapper. Any other task,
            // including the FutureTask built by submit through newTaskFor, gets a plain
            // WrappedTask.
            threadPoolExecutor.execute(new ComparableTask((Comparable) runnable));
        } else {
            threadPoolExecutor.execute(new WrappedTask(runnable));
        }
    }

    /**
     * super builds the base pool with the caller's sizes. That pool is kept as is unless configure
     * shrinks it. name is not given to the base pool; it only reaches
     * Jarvis.newThreadPoolExecutor.
     */
    public DelegatingThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue}, this, changeQuickRedirect2, 3258458)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue}, this, changeQuickRedirect2, 3258458);
            return;
        }
        // No thread factory, handler or tracker is given here, so null is passed for each of them
        // to Jarvis.newThreadPoolExecutor.
        configure(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, null, null, null);
    }

    /**
     * Declared final because every constructor calls it, so a subclass cannot override it while
     * the object is only partly built. With the proxy disabled, it does nothing: the caller's
     * settings stay and delegate remains null.
     */
    public final void configure(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, JarvisTracker tracker) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, threadFactory, handler, tracker}, this, changeQuickRedirect2, 12922638)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, threadFactory, handler, tracker}, this, changeQuickRedirect2, 12922638);
        } else if (JarvisManager.getInstance().isProxyEnabled()) {
            // Shrink this pool and hand all work to a Jarvis-managed executor
            setCorePoolSize(1);
            // The order matters. setMaximumPoolSize throws IllegalArgumentException if the new
            // maximum is below the current core size, so core must drop to 1 first, for example
            // from a core size of 4.
            setMaximumPoolSize(1);
            setKeepAliveTime(100L, TimeUnit.MILLISECONDS);
            // allowCoreThreadTimeOut(true) throws IllegalArgumentException unless the keep-alive
            // time is positive, so the 100 ms keep-alive must be set first. After that, the single
            // idle thread can exit.
            allowCoreThreadTimeOut(true);
            // The delegate gets the caller's original sizes, queue, factory, handler and tracker,
            // so the work keeps the capacity that was asked for even though this pool was cut to
            // one thread.
            this.delegate = Jarvis.newThreadPoolExecutor(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler, tracker);
        }
    }

    @Override
    public int getActiveCount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7275860)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7275860)).intValue();
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        if (threadPoolExecutor != null) {
            // While delegated, tasks run on the delegate, so its count is the meaningful one; this
            // pool's own count would stay near zero.
            return threadPoolExecutor.getActiveCount();
        }
        return super.getActiveCount();
    }

    @Override
    public int getPoolSize() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2866289)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2866289)).intValue();
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        if (threadPoolExecutor != null) {
            return threadPoolExecutor.getPoolSize();
        }
        return super.getPoolSize();
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{callable}, this, changeQuickRedirect2, 8845844)) {
            return (RunnableFuture) PatchProxy.accessDispatch(new Object[]{callable}, this, changeQuickRedirect2, 8845844);
        }
        // Left unchanged, so submit and invokeAll build an ordinary FutureTask and then pass it
        // through execute above, which can send it to the delegate.
        return super.newTaskFor(callable);
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T t) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable, t}, this, changeQuickRedirect2, 7445037)) {
            return (RunnableFuture) PatchProxy.accessDispatch(new Object[]{runnable, t}, this, changeQuickRedirect2, 7445037);
        }
        return super.newTaskFor(runnable, t);
    }

    @Override
    public void shutdown() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 13653859)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 13653859);
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        if (threadPoolExecutor != null) {
            // The delegate is shut down first and then this pool, so that neither of them accepts
            // new tasks afterward.
            threadPoolExecutor.shutdown();
        }
        super.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 1141532)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 1141532);
        }
        ThreadPoolExecutor threadPoolExecutor = this.delegate;
        if (threadPoolExecutor != null) {
            // Only the delegate's pending tasks are returned, and this pool is shut down as
            // well.
            List<Runnable> pending = threadPoolExecutor.shutdownNow();
            // Only the delegate's list is returned. Any list that super.shutdownNow produces is
            // dropped.
            super.shutdownNow();
            return pending;
        }
        return super.shutdownNow();
    }

    /**
     * ThreadPoolExecutor rejects a null handler with NullPointerException, so callers of this
     * constructor must pass a real one.
     */
    public DelegatingThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, handler}, this, changeQuickRedirect2, 14850595)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, handler}, this, changeQuickRedirect2, 14850595);
            return;
        }
        // The handler goes to the delegate as well, so rejections there use the same policy as
        // this pool.
        configure(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, null, handler, null);
    }

    public DelegatingThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, threadFactory}, this, changeQuickRedirect2, 15544225)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, threadFactory}, this, changeQuickRedirect2, 15544225);
            return;
        }
        configure(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, null, null);
    }

    public DelegatingThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler, JarvisTracker tracker) {
        // A null handler is replaced by AbortPolicy only for the base pool. configure still
        // receives the caller's null.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler != null ? handler : new AbortPolicy());
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, threadFactory, handler, tracker}, this, changeQuickRedirect2, 1129038)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(corePoolSize), new Integer(maximumPoolSize), new Long(keepAliveTime), unit, workQueue, threadFactory, handler, tracker}, this, changeQuickRedirect2, 1129038);
        } else {
            configure(name, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler, tracker);
        }
    }

    /**
     * Made public and called for tasks on either pool: by the base class when delegate is null,
     * and by WrappedTask.run when tasks are delegated. A subclass overriding this sees both cases.
     */
    @Override
    public void beforeExecute(Thread thread, Runnable runnable) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{thread, runnable}, this, changeQuickRedirect2, 2522248)) {
            PatchProxy.accessDispatch(new Object[]{thread, runnable}, this, changeQuickRedirect2, 2522248);
        } else {
            super.beforeExecute(thread, runnable);
        }
    }

    /**
     * Receives the original task, not its wrapper, together with what it threw, or null if it
     * threw nothing.
     */
    @Override
    public void afterExecute(Runnable runnable, Throwable th) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{runnable, th}, this, changeQuickRedirect2, 9265943)) {
            PatchProxy.accessDispatch(new Object[]{runnable, th}, this, changeQuickRedirect2, 9265943);
        } else {
            super.afterExecute(runnable, th);
        }
    }
}
