package com.sankuai.waimai.manipulator.runtime;

/**
 * Answer of a call hook: intercept(value) answers the call with value instead of running it;
 * proceed() lets the original call run.
 */
public final class InterceptResult<T> {

    private static final InterceptResult<?> PROCEED = new InterceptResult<>(false, null);

    public final boolean intercepted;
    public final T value;

    private InterceptResult(boolean intercepted, T value) {
        this.intercepted = intercepted;
        this.value = value;
    }

    public static <T> InterceptResult<T> intercept(T value) {
        return new InterceptResult<>(true, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> InterceptResult<T> proceed() {
        return (InterceptResult<T>) PROCEED;
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public T getValue() {
        return value;
    }
}
