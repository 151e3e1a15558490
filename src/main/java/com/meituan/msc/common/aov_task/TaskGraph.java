package com.meituan.msc.common.aov_task;

import com.meituan.msc.common.aov_task.task.Task;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tasks and what each depends on: a task maps to the list of the tasks that must finish before it
 * runs.
 */
public class TaskGraph {

    public final Map<Task<?>, List<Task<?>>> dependencyMap = new LinkedHashMap<>();

    /**
     * Adds the task (and its dependencies, as tasks without dependencies of their own if they are
     * new); adding a task again adds to its dependencies.
     */
    public synchronized void addTask(Task<?> task, Task<?>... dependencies) {
        List<Task<?>> list = dependencyMap.get(task);
        if (list == null) {
            list = new ArrayList<>();
            dependencyMap.put(task, list);
        }
        if (dependencies == null) {
            return;
        }
        for (Task<?> dependency : dependencies) {
            if (dependency == null || list.contains(dependency)) {
                continue;
            }
            list.add(dependency);
            if (!dependencyMap.containsKey(dependency)) {
                dependencyMap.put(dependency, new ArrayList<Task<?>>());
            }
        }
    }

    public synchronized boolean contains(Task<?> task) {
        return dependencyMap.containsKey(task);
    }

    public synchronized Map<Task<?>, List<Task<?>>> getDependencyMap() {
        Map<Task<?>, List<Task<?>>> copy = new LinkedHashMap<>();
        for (Map.Entry<Task<?>, List<Task<?>>> entry : dependencyMap.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    public synchronized List<Task<?>> getDependencies(Task<?> task) {
        List<Task<?>> list = dependencyMap.get(task);
        return list == null ? new ArrayList<Task<?>>() : new ArrayList<>(list);
    }

    public synchronized Collection<Task<?>> getAllTasks() {
        return new ArrayList<>(dependencyMap.keySet());
    }

    /**
     * The task with everything it depends on, directly or not.
     */
    public synchronized TaskGraph getSubGraph(Task<?> task) {
        TaskGraph sub = new TaskGraph();
        if (!dependencyMap.containsKey(task)) {
            return sub;
        }
        Deque<Task<?>> pending = new ArrayDeque<>();
        pending.add(task);
        while (!pending.isEmpty()) {
            Task<?> current = pending.poll();
            if (sub.dependencyMap.containsKey(current)) {
                continue;
            }
            List<Task<?>> dependencies = getDependencies(current);
            sub.dependencyMap.put(current, dependencies);
            pending.addAll(dependencies);
        }
        return sub;
    }
}
