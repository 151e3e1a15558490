/*
 * Lazily created singleton that maps task ids to pending JsTasks in a concurrent map and creates
 * ids from an atomic counter. A caller creates an id and registers the task under it. removeTask
 * or removeCallback later takes the task out. ConcurrentHashMap.remove is atomic, so when two
 * callers remove the same id only one of them receives the task.
 */
package com.meituan.android.common.aidata.jsengine.jsexecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * JS 执行任务的登记：按任务 id 找到还在等结果的任务（任务带着它的回调）；JS 侧的回调 id 就是任务 id
 */
public class JsExecutorManager {
    private static volatile JsExecutorManager instance;
    private final Map<String, JsTask> tasks = new ConcurrentHashMap<>();
    private final AtomicLong taskCounter = new AtomicLong();

    public static JsExecutorManager getInstance() {
        if (instance == null) {
            synchronized (JsExecutorManager.class) {
                if (instance == null) {
                    instance = new JsExecutorManager();
                }
            }
        }
        return instance;
    }

    /**
     * 进程内唯一的任务 id
     */
    public String createTaskId() {
        // The counter starts at 0, so the first id is "task_1", then "task_2".
        return "task_" + taskCounter.incrementAndGet();
    }

    public void addTask(String taskId, JsTask task) {
        // Null ids or tasks are ignored, since ConcurrentHashMap rejects null keys and values.
        if (taskId != null && task != null) {
            tasks.put(taskId, task);
        }
    }

    public boolean hasTask(String taskId) {
        return taskId != null && tasks.containsKey(taskId);
    }

    /**
     * @return 登记着的任务，已被别处取走时为 null
     */
    public JsTask removeTask(String taskId) {
        return taskId == null ? null : tasks.remove(taskId);
    }

    /**
     * 结果已送达：回调 id 对应的任务不再等待
     */
    public void removeCallback(String callbackId) {
        removeTask(callbackId);
    }
}
