package com.meituan.passport.clickaction;

/**
 * One parameter of a sign-in request: the value the user gave, kept until the request is
 * cleared.
 */
public class ClickActionUtils<T> {

    public T value;

    public ClickActionUtils(T value) {
        this.value = value;
    }

    public static <T> ClickActionUtils<T> create(T value) {
        return new ClickActionUtils<>(value);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void clear() {
        value = null;
    }
}
