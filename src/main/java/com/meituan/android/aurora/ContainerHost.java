package com.meituan.android.aurora;

import java.util.List;

/**
 * A named unit of startup work that TaskDispatcher runs. run() does the work through execute()
 * and then takes the task's name off the dispatcher's pending queue.
 */
public abstract class ContainerHost implements Runnable {
    public final String name;
    public final int priority;

    public ContainerHost(String name) {
        this(name, 0);
    }

    public ContainerHost(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean isRepeatable();

    public abstract boolean isEnabled();

    /**
     * @return names of the tasks that must run before this one, or null
     */
    public abstract List<String> getDependencies();

    public abstract void execute();

    @Override
    public void run() {
        try {
            if (isEnabled()) {
                execute();
            }
        } finally {
            // Outside a drain there is no pending queue to take the name off.
            if (TaskDispatcher.currentQueue != null) {
                TaskDispatcher.cancel(this);
            }
        }
    }
}
