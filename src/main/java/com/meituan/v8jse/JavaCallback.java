package com.meituan.v8jse;

/**
 * Stand-in for the V8 engine's Java function binding: the engine calls invoke with the receiver and
 * the arguments of the script call; a null result is undefined on the script side.
 */
public interface JavaCallback {
    JSValue invoke(JSObject thiz, JSArray args);
}
