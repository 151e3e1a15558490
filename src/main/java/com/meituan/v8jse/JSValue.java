package com.meituan.v8jse;

/**
 * Stand-in for the V8 engine's value handle: the tree has no V8 engine, so the handle holds the
 * plain Java value that the engine would hand to a Java callback.
 */
public class JSValue {

    public Object value;

    public boolean closed;

    public JSValue(Object value) {
        this.value = value;
    }

    public boolean isDouble() {
        return value instanceof Double;
    }

    public double doubleValue() {
        return ((Number) value).doubleValue();
    }

    /**
     * Releases the handle; the value is not read after this.
     */
    public void close() {
        closed = true;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
