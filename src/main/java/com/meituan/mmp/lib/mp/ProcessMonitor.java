/*
 * Keeps one static list of Listener callbacks, each taking the MMPProcess that changed;
 * CopyOnWriteArrayList lets callers add and remove them from any thread.
 */
package com.meituan.mmp.lib.mp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when a container process starts or ends.
 */
public class ProcessMonitor {
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onProcessChanged(MMPProcess process);
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
