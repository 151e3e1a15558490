/*
 * Runs horn's timed work on two single-thread executors. The scheduler thread times the tasks. The
 * service thread runs the initial fetch and the config update one after the other. Once the update
 * finishes, a refresh repeats every minute, and it runs directly on the scheduler thread. Any
 * callback error goes to the timer reporter instead of escaping.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HornScheduler {
    public interface Callbacks {
        void prepare();
        void refreshPeriodically();
        void updateConfig();
        void initialFetch();
    }

    public @NonNull Callbacks callback;
    public ScheduledExecutorService scheduledExecutor;
    public ExecutorService serviceExecutor;

    public HornReporter timer = new HornReporter("timer", 3);

    public HornScheduler(@NonNull Callbacks callback) {
        this.callback = callback;

        scheduledExecutor = Jarvis.newSingleThreadScheduledExecutor("horn-schedule");
        serviceExecutor = Jarvis.newSingleThreadExecutor("horn-service");
    }

    public void scheduleTasks() {
        // Delays count from the facade's start. With 4 seconds elapsed, the fetch waits 2 s and
        // the update 6 s. At 8 seconds elapsed the fetch delay is negative, so it runs at once.
        int initDelay = 6 - HornFacade.getInstance().getElapsedSeconds();
        int updateDelay = 10 - HornFacade.getInstance().getElapsedSeconds();

        scheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                // The scheduler thread only hands work to the service thread, so a slow fetch does
                // not delay the timing of other tasks.
                serviceExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.initialFetch();
                        } catch (Throwable t) {
                            timer.reportError(t);
                        }
                    }
                });
            }
        }, initDelay, TimeUnit.SECONDS);
        scheduledExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                serviceExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.updateConfig();
                        } catch (Throwable t) {
                            timer.reportError(t);
                        } finally {
                            // Placed in finally so the periodic refresh starts whether or not the
                            // update threw.
                            schedulePeriodicRefresh();
                        }

                    }
                });
            }
        }, updateDelay, TimeUnit.SECONDS);
    }

    /**
     * refreshes every minute, only when async is enabled and in the main process
     */
    public final void schedulePeriodicRefresh() {
        if (!HornFacade.asyncEnabled) {
            return;
        }
        if (!ProcessUtils.isMainProcess(HornFacade.appContext)) {
            return;
        }
        // Every call adds another repeating task, which first runs a minute from now. Catching
        // Throwable matters because an exception that escaped would stop a fixed-rate task for
        // good.
        scheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.refreshPeriodically();
                } catch (Throwable t) {
                    timer.reportError(t);
                }
            }
        }, 1, 1, TimeUnit.MINUTES);
    }
}
