/*
 * Holds tasks back until the main process is ready, then submits them to the task executor. Tasks
 * wait as weak references in a shared list guarded by its own monitor. Readiness comes from a
 * started launch or the T3 flag, which onHomeT3Finished sets on a background thread before
 * flushing. Other processes are always ready.
 */
package com.meituan.msc.modules.engine;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.process.MscProcess;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.container.ContainerHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class T3Executor {
    public static final String LOG_TAG = "T3Executor";
    /**
     * Weak references, so a task whose owner was collected is dropped with a warning at flush
     * rather than kept alive.
     */
    public static final List<WeakReference<Runnable>> pendingRunnables = new ArrayList<>();

    public static volatile boolean t3Finished = false;

    public static void onHomeT3Finished() {
        ReporterLogger.info(LOG_TAG, "onHomeT3Finished: on T3 finished");

        TaskExecutor.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T3Executor.setT3Finished(true);

                // The flag is set before this check, so later canRunPending calls see it even when
                // no flush happens here.
                if (!MSCEnvHelper.isInited()) {
                    ReporterLogger.debug(LOG_TAG, "init not started, ignore T3 event");
                    return;
                }

                MSCEnvHelper.ensureFullInited();
                ContainerHelper.onT3Finished(MSCEnvHelper.getContext());

                flushPendingTasks();
            }
        });
    }


    public static void flushPendingRunnables() {
        if (!canRunPending()) {
            return;
        }
        // 这里不要在list锁的区域执行
        final List<WeakReference<Runnable>> copyRunnables;

        // Copying and clearing in one locked step means a task added during the flush waits for
        // the next one, and none is submitted twice.
        synchronized (pendingRunnables) {
            copyRunnables = new ArrayList<>(pendingRunnables);
            pendingRunnables.clear();
        }

        for (WeakReference<Runnable> runnableRef : copyRunnables) {
            Runnable runnable = runnableRef.get();
            if (runnable != null) {
                TaskExecutor.submit(runnable);
            } else {
                ReporterLogger.warn(LOG_TAG, "weak referenced runnable already released");
            }
        }
    }

    /**
     * For example, in the main process with the launch not started and T3 false, this returns
     * false and queued tasks stay put.
     */
    public static boolean canRunPending() {
        if (MscProcess.isMainProcess()) {
            if (ContainerHelper.launchState.isStarted()) {
                return true;
            }
            return t3Finished;
        } else {
            return true;
        }
    }

    public static boolean setT3Finished(boolean finished) {
        return t3Finished = finished;
    }

    public static void flushPendingTasks() {
        flushPendingRunnables();
    }
}
