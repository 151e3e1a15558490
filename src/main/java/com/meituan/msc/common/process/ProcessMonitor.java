/*
 * Tracks which MSC processes are running and sends process-exit events to listeners.
 * getRunningProcesses maps the system's running app process names to MscProcess values and pushes
 * a copy to RemoteService; isProcessRunning builds on it. notifyProcessExit calls every global
 * listener on each exit. Per-process listeners are held weakly in lists pre-created for each enum
 * value by the static block, and fire for a single exit only.
 */
package com.meituan.msc.common.process;

import android.app.ActivityManager;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msc.common.remote.RemoteService;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessMonitor {
    /**
     * Business name passed to Privacy.createActivityManager when the ActivityManager is obtained.
     */
    public static final String bizName = "mmp";
    /**
     * Held strongly until removed; copy-on-write lets notifyProcessExit iterate while listeners
     * are added or removed.
     */
    public static final List<ProcessListener> globalListeners = new CopyOnWriteArrayList<>();
    /**
     * The static block fills this with a list for every MscProcess constant, so get never returns
     * null for a constant. Listeners are weak, so registering one does not keep it alive.
     */
    public static final Map<MscProcess, List<WeakReference<ProcessListener>>> processListeners = new ConcurrentHashMap<>();

    public interface ProcessListener {
        void onProcessEvent(MscProcess process);
    }

    public static List<MscProcess> getRunningProcesses() {
        List<MscProcess> result = new ArrayList<>();
        try {
            ActivityManager am = Privacy.createActivityManager(MSCEnvHelper.getContext(), bizName);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    // Names that fromProcessName cannot map yield null and are skipped.
                    MscProcess process = MscProcess.fromProcessName(info.processName);
                    if (process != null) {
                        result.add(process);
                    }
                }
            }
            // A copy is sent so RemoteService does not share the list returned to the caller.
            RemoteService.updateRunningProcesses(new ArrayList<>(result));
        } catch (Throwable ignored) {
            // Any failure is logged, and whatever was collected before it is returned, possibly an
            // empty list.
            ReporterLogger.p(ignored);
        }
        return result;
    }


    static {
        // Runs after the field initializers above, so processListeners already exists here.
        for (MscProcess process : MscProcess.values()) {
            processListeners.put(process, new CopyOnWriteArrayList<>());
        }
    }

    public static boolean isProcessRunning(String processName) {
        // Queries the system afresh on every call; TextUtils.equals also counts two nulls as
        // equal.
        for (MscProcess runningProcess : getRunningProcesses()) {
            if (TextUtils.equals(processName, runningProcess.getProcessName())) {
                return true;
            }
        }
        return false;
    }

    public static void notifyProcessExit(MscProcess process) {
        for (ProcessListener listener : globalListeners) {
            listener.onProcessEvent(process);
        }

        // per-process listeners are notified once and then dropped
        List<WeakReference<ProcessListener>> listeners = processListeners.get(process);
        List<WeakReference<ProcessListener>> listenersCopy;
        // Snapshot and clear happen under the same lock addProcessListener takes. A concurrent
        // registration therefore lands either in this snapshot or in the list kept for the next
        // exit.
        synchronized (listeners) {
            listenersCopy = new ArrayList<>(listeners);
            listeners.clear();
        }

        for (WeakReference<ProcessListener> weakRef : listenersCopy) {
            // Listeners that were already garbage-collected return null and are skipped.
            ProcessListener listener = weakRef.get();
            if (listener != null) {
                listener.onProcessEvent(process);
            }
        }
    }

    public static void addProcessListener(MscProcess process, ProcessListener listener) {
        List<WeakReference<ProcessListener>> listeners = processListeners.get(process);
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void addGlobalListener(ProcessListener listener) {
        // The contains check keeps one entry per listener, so each listener is called once per
        // exit.
        if (!globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    public static void removeGlobalListener(ProcessListener listener) {
        globalListeners.remove(listener);
    }
}
