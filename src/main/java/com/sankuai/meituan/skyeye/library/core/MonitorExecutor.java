/*
 * Provides one process-wide executor for monitor work. getInstance lazily builds a
 * SingleThreadMonitorExecutor, startExecutor attaches a single-thread pool to it, and execute
 * hands tasks to that pool. Until startExecutor has run, execute discards tasks. The ready flag is
 * set lazily by getInstance once started is true.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public abstract class MonitorExecutor {

    /**
     * Each patchable method first asks PatchProxy whether a redirect is registered for its numeric
     * id. If one is, the call is forwarded and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void execute(Runnable command);

    public static volatile SingleThreadMonitorExecutor instance = null;

    public static SingleThreadMonitorExecutor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3473855)) {
            return (SingleThreadMonitorExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3473855);
        }

        // Double-checked locking. Because instance is volatile, a second thread sees a fully built
        // object.
        if (instance == null) {
            synchronized (MonitorExecutor.class) {
                if (instance == null) {
                    instance = new SingleThreadMonitorExecutor();
                }
            }
        }

        // ready becomes true on the first getInstance call after startExecutor has set started,
        // and stays false before that.
        if (!instance.ready && instance.started) {
            instance.markReady();
        }

        return instance;
    }

    public static final class SingleThreadMonitorExecutor extends MonitorExecutor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ExecutorService executor;
        public boolean started = false;
        public volatile boolean ready = false;
        public static final String THREAD_NAME = "skyeye-business-monitor";

        public SingleThreadMonitorExecutor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 267522)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 267522);
                return;
            }

            started = false;
            ready = false;
        }

        @Override
        public void execute(Runnable command) {
            if (PatchProxy.isSupport(new Object[]{command}, this, changeQuickRedirect, 4468667)) {
                PatchProxy.accessDispatch(new Object[]{command}, this, changeQuickRedirect, 4468667);
                return;
            }

            // A null executor means startExecutor has not run yet, so the command is dropped
            // rather than queued.
            if (executor != null) {
                executor.execute(command);
            }
        }

        public void startExecutor() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9402982)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9402982);
                return;
            }

            executor = Jarvis.newSingleThreadExecutor(THREAD_NAME);
            started = true;
        }

        public void markReady() {
            ready = true;
        }
    }

}
