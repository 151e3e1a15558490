/*
 * Wraps a Runnable with a name, tag, callback, timeout and status for the JS executor. Timing
 * starts at construction through SystemClock.elapsedRealtime, and run records when execution
 * began. run sets only RUNNING; the prepare, waiting, result and end states are set through the
 * mark methods by callers. TaskBuilder collects the fields and passes them to the constructor.
 */
package com.meituan.android.common.aidata.jsengine.jsexecutor;

import android.os.SystemClock;

import com.meituan.android.common.aidata.jsengine.utils.JsResultCallback;

public class JsTask implements Runnable {
    public JsResultCallback callback;
    public String tag;
    public Runnable runnable;
    public long createTime;
    public String name;
    public long timeout;
    public long startTime;
    public TaskStatus status;

    @Override
    public void run() {
        // startTime is recorded even when runnable is null, but the status then stays at its
        // earlier value.
        startTime = SystemClock.elapsedRealtime();
        if (runnable != null) {
            markRunning();
            runnable.run();
        }
    }

    public JsTask(String pName, Runnable pRunnable, JsResultCallback pCallback, long timeout, String tag) {
        status = TaskStatus.STATUS_INIT;
        name = pName;
        runnable = pRunnable;
        callback = pCallback;
        createTime = SystemClock.elapsedRealtime();
        this.timeout = timeout;
        this.tag = tag;
    }

    public JsResultCallback getCallback() {
        return callback;
    }

    public String getTag() {
        return tag;
    }

    public long getStartTime() {
        return startTime;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    /**
     * This measures the delay before run was called, not the execution time. For example, created
     * at 1000 ms and started at 1250 ms gives 250. Before run, startTime is 0, so the result is
     * negative.
     */
    public long getRunDuration() {
        return startTime - createTime;
    }

    /**
     * The timeout counts from creation, so queueing time is included. A timeout left at 0 reports
     * true as soon as any millisecond has passed.
     */
    public boolean isTimeout() {
        long now = SystemClock.elapsedRealtime();
        return now - createTime > timeout;
    }

    /**
     * pName is ignored; only the status changes. markResult behaves the same way.
     */
    public void markEnd(String pName) {
        status = TaskStatus.STATUS_END;
    }

    public void markPrepare() {
        status = TaskStatus.STATUS_PREPARE;
    }

    public void markResult(String pName) {
        status = TaskStatus.STATUS_RESULT;
    }

    public void markRunning() {
        status = TaskStatus.STATUS_RUNNING;
    }

    public void markWaiting() {
        status = TaskStatus.STATUS_WAITING;
    }

    /**
     * Any field not set keeps its default, which is null for references and 0 for timeout.
     */
    public static class TaskBuilder {

        public String name;
        public Runnable runnable;
        public JsResultCallback callback;
        public long timeout;
        public String tag;

        public TaskBuilder setName(String pName) {
            name = pName;
            return this;
        }

        public TaskBuilder setRunnable(Runnable pRunnable) {
            runnable = pRunnable;
            return this;
        }

        public TaskBuilder setCallback(JsResultCallback pCallback) {
            callback = pCallback;
            return this;
        }

        public TaskBuilder setTag(String pTag){
            tag = pTag;
            return this;
        }

        public TaskBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public JsTask build() {
            return new JsTask(name, runnable, callback, timeout, tag);
        }

    }


}
