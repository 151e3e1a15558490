package com.meituan.android.dynamiclayout.viewnode;

/**
 * A value shared between a layout node and the views built for it, so that a rebuilt view finds
 * what the last one left (such as its scroll position).
 */
public class ValueHolder<T> {
    public T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
