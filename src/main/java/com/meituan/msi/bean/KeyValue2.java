/*
 * Mutable pair of a string key and a value of type T, with a no-argument constructor and plain
 * getters and setters; both fields start null.
 */
package com.meituan.msi.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class KeyValue2<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public T value;

    public KeyValue2() {
    }

    public String getKey() {
        return this.key;
    }

    public T getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
