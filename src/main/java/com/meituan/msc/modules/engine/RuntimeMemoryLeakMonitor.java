/*
 * Watches AppEngine instances for memory leaks by pairing each registered engine with an optional
 * delayed check. registerRuntime enters an engine with no check pending, checkAllRuntimeLeaks
 * schedules a check six minutes later for each idle engine that isLeakPossible flags, and the
 * scheduled task reports a leak or possible leak if the engine is still reachable and still
 * suspect. cancelLeakCheck drops a pending check so a later sweep can schedule a new one. Every
 * access to the shared map is synchronized on the map itself.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.NonNull;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledFuture;

public class RuntimeMemoryLeakMonitor {

    public static final String LOG_TAG = "RuntimeMemoryLeakMonitor";

    public static final String TAG_RUNTIME_LEAK = "MSCRuntimeLeak";

    public static final String TAG_RUNTIME_POSSIBLE_LEAK = "MSCRuntimePossibleLeak";

    // 6 minutes
    public static final int LEAK_CHECK_DELAY_MS = 360000;

    /**
     * Keys are held weakly, so an engine that is garbage collected drops out on its own; a null
     * value means no check is pending for that engine.
     */
    public static final Map<AppEngine, ScheduledFuture<?>> monitorTimers = new WeakHashMap<>();

    public static void registerRuntime(AppEngine runtime) {
        ReporterLogger.info(LOG_TAG, "add MSCRuntime");
        synchronized (monitorTimers) {
            // Registering an engine twice keeps its existing future instead of overwriting it with
            // null.
            if (!monitorTimers.containsKey(runtime)) {
                monitorTimers.put(runtime, null);
            }
        }
    }

    public static void checkAllRuntimeLeaks() {
        ReporterLogger.warn(LOG_TAG, "checkAllMSCRuntimeLeaks: start");
        synchronized (monitorTimers) {
            for (Map.Entry<AppEngine, ScheduledFuture<?>> engineScheduledFutureEntry : monitorTimers
                    .entrySet()) {
                AppEngine runtime = engineScheduledFutureEntry.getKey();
                // Only engines with no pending future are considered, so repeated sweeps never
                // queue a second check for the same engine.
                if (engineScheduledFutureEntry.getValue() == null) {
                    if (isLeakPossible(runtime)) {
                        ReporterLogger.warn(LOG_TAG, "checkAllMSCRuntimeLeaks: schedule check after 6min");
                        ScheduledFuture<?> future = TaskExecutor.scheduler.schedule(createLeakCheckTask(runtime),
                                LEAK_CHECK_DELAY_MS);
                        engineScheduledFutureEntry.setValue(future);
                    }
                }
            }
        }
    }

    public static Runnable createLeakCheckTask(final AppEngine runtime) {
        // The task keeps only a weak reference, so the queued task does not itself keep the engine
        // reachable during the six-minute wait.
        final WeakReference<AppEngine> weakRef = new WeakReference<>(runtime);
        return new Runnable() {
            @Override
            public void run() {
                ReporterLogger.warn(LOG_TAG, "MSCRuntimeCheckAfterGC: start");
                AppEngine runtime = weakRef.get();
                // A null here means the engine was collected during the delay, which is the
                // expected outcome: nothing is reported, and the weak map has already dropped its
                // entry.
                if (runtime == null) {
                    return;
                }
                // If the engine no longer looks leaky, its entry is reset to null so a later sweep
                // can schedule a new check.
                if (!shouldCheckLeak(runtime)) {
                    synchronized (monitorTimers) {
                        monitorTimers.put(runtime, null);
                    }
                    return;
                }

                // An engine that was destroyed but is still reachable after the delay is reported
                // as a leak; one that is still suspect but not destroyed is reported only as a
                // possible leak.
                if (runtime.destroyed) {
                    ReporterLogger.warn(LOG_TAG, "MSCRuntimeCheckAfterGC: MSC_RUNTIME_LEAK");
                    runtime.getReporter().reportLeak(TAG_RUNTIME_LEAK);
                } else {
                    ReporterLogger.warn(LOG_TAG, "MSCRuntimeCheckAfterGC: MSC_RUNTIME_POSSIBLE_LEAK");
                    runtime.getReporter().reportLeak(TAG_RUNTIME_POSSIBLE_LEAK);
                }
                synchronized (monitorTimers) {
                    // The entry is removed after reporting, so later sweeps skip this engine
                    // unless registerRuntime adds it again.
                    monitorTimers.remove(runtime);
                }
            }
        };
    }

    /**
     * The checks run in order: the keep-alive engine never counts, a destroyed engine always
     * counts, and one that has never rendered does not count. Otherwise the engine counts only
     * when it has no multi-page container; for example, with two renders, not destroyed and a null
     * container, the result is true.
     */
    public static boolean isLeakPossible(@NonNull AppEngine runtime) {
        ReporterLogger.info(LOG_TAG, "isMSCRuntimeLeakPossible: start");
        if (runtime == EngineManager.getKeepAliveEngine()) {
            return false;
        }
        if (runtime.destroyed) {
            // 主动销毁
            return true;
        }
        if (runtime.getRenderCount() <= 0) {
            // 从未渲染
            return false;
        }
        return runtime.getMultiPageContainer() == null;
    }

    public static void cancelLeakCheck(AppEngine runtime) {
        ReporterLogger.info(LOG_TAG, "cancel monitorTimer when reActive keepAliveEngine");
        synchronized (monitorTimers) {
            ScheduledFuture<?> future = monitorTimers.get(runtime);
            if (future != null) {
                future.cancel(true);
            }
            // The put also adds the engine to the map if it was never registered.
            monitorTimers.put(runtime, null);
        }
    }

    public static boolean shouldCheckLeak(AppEngine runtime) {
        return isLeakPossible(runtime);
    }

    /**
     * This returns the live shared map rather than a copy, so callers iterating it should hold its
     * lock, as the methods in this class do.
     */
    public static Map<AppEngine, ScheduledFuture<?>> getMonitorMap() {
        return monitorTimers;
    }
}
