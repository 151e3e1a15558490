package com.meituan.passport.successcallback;

/**
 * Gets the outcome of a passport call that is not a screen's sign-in: its answer, or its error.
 */
public interface OutcomeCallback<T, E> {
    void onSuccess(T result);

    void onFail(E error);
}
