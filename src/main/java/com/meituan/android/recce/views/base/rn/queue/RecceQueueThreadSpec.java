/*
 * Immutable value read by RecceMessageQueueThread.create: mainThread selects the main looper,
 * otherwise a HandlerThread is started under name.
 */
package com.meituan.android.recce.views.base.rn.queue;

/**
 * Name of a queue thread and whether it is the main (UI) thread.
 */
public class RecceQueueThreadSpec {
    private final String name;
    private final boolean mainThread;

    public RecceQueueThreadSpec(String name, boolean mainThread) {
        this.name = name;
        this.mainThread = mainThread;
    }

    public static RecceQueueThreadSpec mainThreadSpec() {
        // On the main thread the name is only used in assertion messages.
        return new RecceQueueThreadSpec("main_ui", true);
    }

    public static RecceQueueThreadSpec newBackgroundThreadSpec(String name) {
        return new RecceQueueThreadSpec(name, false);
    }

    public String getName() {
        return name;
    }

    public boolean isMainThread() {
        return mainThread;
    }
}
