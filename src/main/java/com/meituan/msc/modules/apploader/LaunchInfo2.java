/*
 * Mutable record of one launch, keyed by route id: start and end times, the engine, the launch
 * task holder, a task list and an aov task. Fields are public and also reachable through
 * accessors. InstrumentLaunchManager fills the record and later clears its engine and task
 * references when that engine is released.
 */
package com.meituan.msc.modules.apploader;

import com.meituan.msc.common.aov_task.task.Task;
import com.meituan.msc.modules.apploader.launchtasks.LaunchTaskHolder;
import com.meituan.msc.modules.engine.AppEngine;

import java.util.List;

/**
 * 描写Launch时候的StartTime、EndTime等数据
 */
public class LaunchInfo2 {
    /**
     * Wall-clock milliseconds, set by setStartTime.
     */
    public long startTime;
    public long endTime;
    /**
     * Set to true by InstrumentLaunchManager only after the engine and holder are attached.
     */
    public boolean ready;
    public AppEngine runtime;
    public LaunchTaskHolder launchTask;
    public int routeId;
    public Task<?> aovTask;
    public boolean instrumented;
    public List<Task<?>> taskList;
    /**
     * SystemClock.elapsedRealtime value, unaffected by wall-clock changes.
     */
    public long launchElapsedTime;

    /**
     * Non-instrumented record. Both flags start false.
     */
    public LaunchInfo2(int routeId) {
        this.instrumented = false;
        this.ready = false;
        this.routeId = routeId;
    }

    // 使用instrument初始化
    public LaunchInfo2(int routeId, boolean instrumented) {
        this.ready = false;
        this.routeId = routeId;
        this.instrumented = instrumented;
    }

    public LaunchTaskHolder getLaunchTask() {
        return launchTask;
    }

    public AppEngine getRuntime() {
        return runtime;
    }

    public List<Task<?>> getTaskList() {
        return taskList;
    }

    public int getRouteId() {
        return routeId;
    }

    public Task<?> getAovTask() {
        return aovTask;
    }

    public void setLaunchTask(LaunchTaskHolder launchTask) {
        this.launchTask = launchTask;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTaskList(List<Task<?>> taskList) {
        this.taskList = taskList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRuntime(AppEngine runtime) {
        this.runtime = runtime;
    }

    public void setAovTask(Task<?> aovTask) {
        this.aovTask = aovTask;
    }
}
