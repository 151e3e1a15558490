/*
 * Holds a result value next to an int status code that stays 0 until setCode changes it;
 * isCodeZero tests for that 0, and the no-argument constructor leaves the value null.
 */
package com.sankuai.xm.base.tinyorm;

public class CodeValue<T> {
    public int code;
    public T value;

    public CodeValue() {
        this.value = null;
    }

    public CodeValue(T value) {
        this.value = value;
    }

    public int getCode() {
        return this.code;
    }

    public T getValue() {
        return this.value;
    }

    public boolean isCodeZero() {
        return this.code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
