package com.meituan.passport.param;

/**
 * The value of a request parameter, read when the request is sent (so a text field's current
 * text is sent, not the text it had when the request was set up).
 */
public class ParamValues<T> {

    /**
     * Gives the current value of a parameter.
     */
    public interface Action<T> {
        T get();
    }

    private final Action<T> action;

    public ParamValues(Action<T> action) {
        this.action = action;
    }

    public static <T> ParamValues<T> from(Action<T> action) {
        return new ParamValues<>(action);
    }

    public static <T> ParamValues<T> fromValue(final T value) {
        return new ParamValues<>(() -> value);
    }

    public T get() {
        return action == null ? null : action.get();
    }
}
