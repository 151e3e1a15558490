package com.sankuai.xm.base.entity;

/**
 * A result handed to listeners: its payload, and a "what" code that tells results of the same
 * type apart (0 when none is given).
 */
public class Response2<T> {

    private final int what;

    private final T data;

    public Response2(T data) {
        this(0, data);
    }

    public Response2(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public T getData() {
        return data;
    }
}
