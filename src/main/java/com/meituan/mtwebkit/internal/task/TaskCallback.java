package com.meituan.mtwebkit.internal.task;

/**
 * How a task hands over its result or its error; only the first answer counts.
 */
public interface TaskCallback<T> {
    void setResult(T result);

    void setError(Throwable error);

    default void onResult(T result) {
        setResult(result);
    }

    default void onError(Throwable error) {
        setError(error);
    }
}
