/*
 * Holds download tasks in a map keyed by an integer id. Each method synchronizes on the manager
 * while it reads or changes the map. Tasks are stored, fetched and removed by id, or found and
 * removed by their string key through a linear scan. retainTasks keeps only the tasks whose name a
 * transfer policy contains.
 */
package com.sankuai.xm.im.transfer.download;

import android.text.TextUtils;

import com.sankuai.xm.file.transfer.TransferPolicy;

import java.util.HashMap;
import java.util.Map;

public class DownloadTaskManager {
    public Map<Integer, DownloadTask> tasks;

    public DownloadTaskManager() {
        tasks = new HashMap<>();
    }

    /**
     * Collects the kept tasks in a separate map and then swaps the contents in, so the key set is
     * not changed while it is being iterated.
     */
    public void retainTasks(TransferPolicy transferPolicy) {
        synchronized (this) {
            Map<Integer, DownloadTask> map = new HashMap<>();
            for (int i : tasks.keySet()) {
                DownloadTask task = tasks.get(i);
                if (transferPolicy.contains(task.getName())) {
                    map.put(i, task);
                }
            }
            tasks.clear();
            tasks.putAll(map);
        }
    }

    public void clear() {
        synchronized (this) {
            tasks.clear();
        }
    }

    public boolean hasTaskWithKey(String key) {
        synchronized (this) {
            for (int taskKey : tasks.keySet()) {
                if (tasks.get(taskKey).getKey().equals(key)) {
                    return true;
                }
            }
            return false;
        }
    }

    public DownloadTask getTask(int taskKey) {
        synchronized (this) {
            return tasks.get(taskKey);
        }
    }

    /**
     * Returns true only when a task already stored under the same id was replaced.
     */
    public boolean putTask(int taskKey, DownloadTask task) {
        synchronized (this) {
            return tasks.put(taskKey, task) != null;
        }
    }

    public DownloadTask removeTask(int taskKey) {
        synchronized (this) {
            return tasks.remove(taskKey);
        }
    }

    /**
     * Removes the first task whose key matches; if none matches, it removes id -1, which returns
     * null unless a task was stored under -1.
     */
    public DownloadTask removeTaskByKey(String key) {
        synchronized (this) {
            int taskKey = -1;
            for (int tKey : tasks.keySet()) {
                if (TextUtils.equals(tasks.get(tKey).getKey(), key)) {
                    taskKey = tKey;
                    break;
                }
            }
            return tasks.remove(taskKey);
        }
    }

    public int getTaskCount() {
        synchronized (this) {
            return tasks.size();
        }
    }
}
