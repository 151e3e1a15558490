/*
 * Process-wide map from task key to TaskResult, reached through getInstance. putTask stores an
 * entry, getTask reads one and removeTask takes one out, each working directly on a plain HashMap
 * with no locking of its own.
 */
package com.sankuai.waimai.alita.core.engine;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 单例注册表，按 key 缓存 TaskResult
 */
public class TaskRegistry {

    /**
     * volatile so the double-checked read in getInstance sees a fully constructed registry.
     */
    public static volatile TaskRegistry instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, TaskResult> tasks;

    /**
     * Public, so a directly constructed registry keeps its own map apart from the shared instance;
     * when PatchProxy redirects construction, tasks is not assigned here.
     */
    public TaskRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9126268)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9126268);
        } else {
            tasks = new HashMap<>();
        }
    }

    public static TaskRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5879306)) {
            return (TaskRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5879306);
        }
        if (instance == null) {
            synchronized (TaskRegistry.class) {
                if (instance == null) {
                    instance = new TaskRegistry();
                }
            }
        }
        return instance;
    }

    @Nullable
    public TaskResult getTask(@NonNull String taskKey) {
        if (PatchProxy.isSupport(new Object[] {taskKey}, this, changeQuickRedirect, 10100002)) {
            return (TaskResult) PatchProxy.accessDispatch(new Object[] {taskKey}, this, changeQuickRedirect, 10100002);
        } else {
            // Returns null when the key was never stored or has already been removed.
            return tasks.get(taskKey);
        }
    }

    public void putTask(@NonNull String taskKey, @NonNull TaskResult taskResult) {
        if (PatchProxy.isSupport(new Object[] {taskKey, taskResult}, this, changeQuickRedirect, 10886951)) {
            PatchProxy.accessDispatch(new Object[] {taskKey, taskResult}, this, changeQuickRedirect, 10886951);
        } else {
            // A second put with the same key replaces the earlier TaskResult.
            tasks.put(taskKey, taskResult);
        }
    }

    @Nullable
    public TaskResult removeTask(@NonNull String taskKey) {
        if (PatchProxy.isSupport(new Object[] {taskKey}, this, changeQuickRedirect, 2450189)) {
            return (TaskResult) PatchProxy.accessDispatch(new Object[] {taskKey}, this, changeQuickRedirect, 2450189);
        } else {
            // Returns the removed TaskResult, or null if nothing was stored under the key.
            return tasks.remove(taskKey);
        }
    }
}
