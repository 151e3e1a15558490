package com.meituan.android.aurora;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * The startup scheduler: tasks are added to a numbered stage and run, highest priority first,
 * when that stage is started. getInstance() answers null until init() has been called.
 */
public class AuroraScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile AuroraScheduler instance;

    public final Application application;
    public final Map<Integer, BundleTable> stages = new HashMap<>();

    public AuroraScheduler(Application application) {
        this.application = application;
    }

    public static synchronized AuroraScheduler init(Application application) {
        if (instance == null) {
            instance = new AuroraScheduler(application);
        }
        return instance;
    }

    public static AuroraScheduler getInstance() {
        return instance;
    }

    public void addTask(ContainerHost task, int stage) {
        synchronized (stages) {
            BundleTable table = stages.get(stage);
            if (table == null) {
                table = new BundleTable(new ItemTable("stage" + stage));
                stages.put(stage, table);
            }
            table.add(task);
        }
    }

    /**
     * Runs the tasks added to the stage so far, on the calling thread.
     */
    public void startStage(int stage) {
        BundleTable table;
        synchronized (stages) {
            table = stages.remove(stage);
        }
        if (table != null) {
            TaskDispatcher.startDraining(table.itemTable, table);
        }
    }
}
