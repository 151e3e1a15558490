package com.meituan.v8jse;

/**
 * Stand-in for the V8 engine's object handle (the receiver of a Java callback).
 */
public class JSObject extends JSValue {

    public JSObject(Object value) {
        super(value);
    }
}
