package com.meituan.mtwebkit.internal.task;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * One step of the web view kernel's work. A task gives its result from execute(), or later
 * through the callback of start(); the tasks named by its {@link Depend} fields run first when it
 * reads their results. Each task runs once per run, on the thread that first asks for its result.
 */
public abstract class Task<T> {
    /** The tasks of one run by class, and what they did, shared by every task of the run. */
    public Run run;

    private final CountDownLatch done = new CountDownLatch(1);
    private boolean started;
    private volatile boolean finished;
    private T result;
    private Throwable error;

    /**
     * Gives the result; tasks that answer through start() don't override it.
     */
    public T execute() throws Throwable {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no execute()");
    }

    /**
     * Starts the task; by default it answers with execute()'s result or error.
     */
    public void start(TaskCallback<T> callback) throws Throwable {
        callback.setResult(execute());
    }

    /**
     * The task's result; runs it first if it hasn't run and waits for its answer.
     *
     * @throws TaskException when the task failed
     */
    public T getResult() throws TaskException {
        boolean first;
        synchronized (this) {
            first = !started;
            started = true;
        }
        if (first) {
            runNow();
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new TaskException(getClass().getSimpleName() + " interrupted", e);
        }
        if (error != null) {
            throw new TaskException(getClass().getSimpleName() + " failed", error);
        }
        return result;
    }

    private void runNow() {
        if (run == null) {
            run = new Run();
            run.tasks.put(getClass(), this);
        }
        final long startTime = System.currentTimeMillis();
        TaskCallback<T> callback = new TaskCallback<T>() {
            @Override
            public void setResult(T value) {
                finish(value, null, startTime);
            }

            @Override
            public void setError(Throwable e) {
                finish(null, e == null ? new TaskException("no error given", null) : e, startTime);
            }
        };
        try {
            injectDepends();
            start(callback);
        } catch (Throwable e) {
            callback.setError(e);
        }
    }

    private void finish(T value, Throwable e, long startTime) {
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            result = value;
            error = e;
        }
        synchronized (run.records) {
            run.records.add(new BaseTask.Record(getClass().getSimpleName(), System.currentTimeMillis() - startTime,
                    e == null, e == null ? null : String.valueOf(e)));
        }
        done.countDown();
    }

    private void injectDepends() throws Exception {
        for (Class<?> type = getClass(); type != null && type != Task.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getAnnotation(Depend.class) == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.get(this) == null) {
                    field.set(this, run.get(field.getType()));
                }
            }
        }
    }

    /**
     * The tasks of one run.
     */
    public static class Run {
        public final Map<Class<?>, Task<?>> tasks = new HashMap<>();
        public final LinkedList<BaseTask.Record> records = new LinkedList<>();

        synchronized Task<?> get(Class<?> type) throws Exception {
            Task<?> task = tasks.get(type);
            if (task == null) {
                task = (Task<?>) type.getDeclaredConstructor().newInstance();
                task.run = this;
                tasks.put(type, task);
            }
            return task;
        }
    }
}
